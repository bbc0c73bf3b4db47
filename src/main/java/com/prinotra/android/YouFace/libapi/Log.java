/*
 * Turns debug logging on or off with the switch init sets, and shows short toasts through the
 * context init stored.
 */
package com.prinotra.android.YouFace.libapi;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's log: silent unless init turned it on.
 */
public class Log {
    private static boolean enabled = false;
    private static Context context;

    public static void init(boolean enable, Context ctx) {
        enabled = enable;
        context = ctx;
    }

    public static void d(String tag, String msg) {
        if (enabled) android.util.Log.d(tag, msg);
    }

    /**
     * Does nothing until init has given a context, so calls made before it are dropped without a
     * toast.
     */
    public static void showMsg(String text) {
        if (context != null) Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
