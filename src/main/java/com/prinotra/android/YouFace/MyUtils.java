package com.prinotra.android.YouFace;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * Values shared between the home screen and the makeup studio, and photo helpers.
 */
public class MyUtils {
    /** Width of the photo open in the studio. */
    public static int bitmapWidth;
    /** The screen size AppMain measures; picked photos are decoded to it. */
    public static int w, h;
    /** Presets read from filter.json and filter1.json, one list of values each. */
    public static ArrayList<ArrayList<String>> formList = new ArrayList<>();
    public static ArrayList<ArrayList<String>> formList1 = new ArrayList<>();
    /** The values of "no preset". */
    public static ArrayList<String> noneFilterArray = new ArrayList<>();
    public static boolean isboolean;
    /** The photo the camera took. */
    public static Uri seleceted_uri_path;

    /** The file path of a file: Uri, or the MediaStore DATA column of a content: Uri; null when none. */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) return null;
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        }
    }

    /** The largest power of two that keeps both sides at least reqWidth x reqHeight. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
            int halfHeight = options.outHeight / 2;
            int halfWidth = options.outWidth / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
