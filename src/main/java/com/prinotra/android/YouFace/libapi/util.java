package com.prinotra.android.YouFace.libapi;

import android.content.Context;
import android.net.Uri;

/**
 * Process-wide values AppMain sets: the application context and the Uri of the last picked photo.
 */
public class util {
    public static Context global_contex;
    public static Uri uripath;
}
