/*
 * Decodes bitmaps from the app's assets folder. getAssetImage uses the context it is given, while
 * getBitmapPath uses the application context stored by loadHeader, so loadHeader must run first.
 */
package com.prinotra.android.YouFace.libapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Images from the app's assets.
 */
public class ResMgr {
    private static Context context;

    public static void loadHeader(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Bitmap getAssetImage(Context ctx, String assetPath) {
        return decodeAsset(ctx, assetPath, 1);
    }

    /** The asset decoded at the given sample size; null when it cannot be read. */
    public static Bitmap getBitmapPath(String assetPath, int sampleSize) {
        return decodeAsset(context, assetPath, sampleSize);
    }

    private static Bitmap decodeAsset(Context ctx, String assetPath, int sampleSize) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // A sample size of 2 halves each side, so a 400x300 asset decodes to 200x150;
        // BitmapFactory rounds a value that is not a power of two down to one.
        o.inSampleSize = sampleSize;
        try (InputStream in = ctx.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in, null, o);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
