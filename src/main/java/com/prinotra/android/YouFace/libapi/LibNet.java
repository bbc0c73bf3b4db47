package com.prinotra.android.YouFace.libapi;

/**
 * The app's name for its network requests.
 */
public class LibNet {
    public static String appName;

    public static void init(String name) {
        appName = name;
    }
}
