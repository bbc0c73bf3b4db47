/*
 * Holds process-wide static state that any class can read or overwrite; nothing here resets it, so
 * each field keeps its last assigned value.
 */
package com.Utility;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Matrix;
import android.view.LayoutInflater;

public class Utils {

    public static Context mmcontext;
    public static LayoutInflater inflate;
    public static Dialog di;
    public static int addcount = 0;
    public static Matrix matrix;
    public static String name = "Name";
    public static boolean istext;
    public static int positions;
    public static String edttxt;
}
