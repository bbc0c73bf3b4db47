package com.prinotra.android.YouFace.libapi;

import android.content.Context;
import android.net.Uri;

import com.prinotra.android.YouFace.MyUtils;

/**
 * The file path behind a Uri; null when there is none.
 */
public class UriToUrl {
    public static String get(Context context, Uri uri) {
        try {
            return MyUtils.getRealPathFromURI(context, uri);
        } catch (Exception e) {
            // no DATA column behind this Uri
            return null;
        }
    }
}
