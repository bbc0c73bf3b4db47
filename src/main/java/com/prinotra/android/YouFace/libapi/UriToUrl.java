package com.prinotra.android.YouFace.libapi;

import android.content.Context;
import android.net.Uri;

import com.prinotra.android.YouFace.MyUtils;

/**
 * The file path behind a Uri.
 */
public class UriToUrl {
    public static String get(Context context, Uri uri) {
        return MyUtils.getRealPathFromURI(context, uri);
    }
}
