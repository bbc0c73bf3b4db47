package com.prinotra.android.YouFace;

import android.graphics.Bitmap;

/**
 * The Java face of the native makeup engine, library "YouFace" (loaded by AppMain). Here the
 * library is the stand-in built from stubs/native/youface.c.
 */
public class NativeFunc {
    /** Tells the engine where the facial data was copied. */
    public static native void setCacheFolder(String folder);

    /** The folder set last, or null. */
    public static native String getCacheFolder();

    /**
     * The face landmarks of the photo: 70 points as 140 floats (x, y) in photo pixels, in the order
     * MakeupItemController.setLandmarks reads them.
     */
    public static native float[] getFaceLandmarks(Bitmap photo);

    /** Releases the engine before the app quits. */
    public static native void exit();
}
