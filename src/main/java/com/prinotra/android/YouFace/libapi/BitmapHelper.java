package com.prinotra.android.YouFace.libapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decodes, turns, mirrors and saves bitmaps.
 */
public class BitmapHelper {
    private static BitmapHelper instance;
    private static Context context;

    public static BitmapHelper getInstance() {
        if (instance == null) instance = new BitmapHelper();
        return instance;
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    private static int sampleSize(int w, int h, int maxW, int maxH) {
        int sample = 1;
        while ((w + sample - 1) / sample > maxW || (h + sample - 1) / sample > maxH) sample *= 2;
        return sample;
    }

    private static Bitmap mutable(Bitmap bmp) {
        if (bmp == null || bmp.isMutable()) return bmp;
        Bitmap copy = bmp.copy(Bitmap.Config.ARGB_8888, true);
        bmp.recycle();
        return copy;
    }

    /** The image behind uri, no larger than maxW x maxH (power-of-two sampling); null on failure. */
    public static Bitmap decodeBitmapFromURI(Uri uri, int maxW, int maxH) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, o);
            }
            if (o.outWidth <= 0 || o.outHeight <= 0) return null;
            o.inSampleSize = sampleSize(o.outWidth, o.outHeight, maxW, maxH);
            o.inJustDecodeBounds = false;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return mutable(BitmapFactory.decodeStream(in, null, o));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The image file at path, no larger than maxW x maxH (power-of-two sampling); null on failure. */
    public static Bitmap decodeBitmapFromFile(String path, int maxW, int maxH) {
        return path == null ? null : decodeBitmapFromURI(Uri.fromFile(new File(path)), maxW, maxH);
    }

    /** A new mutable bitmap turned by degrees; null when there is none. */
    public static Bitmap getRotate(Bitmap bmp, float degrees) {
        if (bmp == null) return null;
        Matrix m = new Matrix();
        m.setRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
        return rotated == bmp ? bmp.copy(Bitmap.Config.ARGB_8888, true) : mutable(rotated);
    }

    private static Bitmap mirror(Bitmap bmp, float sx, float sy) {
        Matrix m = new Matrix();
        m.setScale(sx, sy);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
    }

    /** Mirrors bmp left to right in place. */
    public static void flipH(Bitmap bmp) {
        flipInPlace(bmp, -1, 1);
    }

    /** Mirrors bmp top to bottom in place. */
    public static void flipV(Bitmap bmp) {
        flipInPlace(bmp, 1, -1);
    }

    private static void flipInPlace(Bitmap bmp, float sx, float sy) {
        if (bmp == null) return;
        Bitmap flipped = mirror(bmp, sx, sy);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(flipped, 0, 0, null);
        flipped.recycle();
    }

    /** A mirrored copy: 1 left to right, otherwise top to bottom. */
    public static Bitmap getFlipBitmap(Bitmap bmp, int direction) {
        return direction == 1 ? mirror(bmp, -1, 1) : mirror(bmp, 1, -1);
    }

    /** Writes bmp as a PNG to path; throws when it cannot. */
    public static void saveBitmapPNG(Bitmap bmp, String path, Context ctx) throws IOException {
        try (OutputStream out = new FileOutputStream(path)) {
            if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException("PNG not written: " + path);
        }
    }
}
