package com.prinotra.android.YouFace.libapi;

/**
 * Sharing of the app's pictures; nothing to prepare yet.
 */
public class AppShare {
    private static AppShare instance;

    public static AppShare getInstance() {
        if (instance == null) instance = new AppShare();
        return instance;
    }

    public static void init() {
    }
}
