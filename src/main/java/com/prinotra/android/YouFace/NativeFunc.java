package com.prinotra.android.YouFace;

/**
 * The Java face of the native makeup engine, library "YouFace" (loaded by AppMain). Here the
 * library is the stand-in built from stubs/native/youface.c.
 */
public class NativeFunc {
    /** Tells the engine where the facial data was copied. */
    public static native void setCacheFolder(String folder);

    /** The folder set last, or null. */
    public static native String getCacheFolder();

    /** Releases the engine before the app quits. */
    public static native void exit();
}
