package com.Utility;

import android.net.Uri;

/**
 * The photo picked in the gallery, shared between AppMain and the makeup studio.
 */
public class ImageUtill {
    public static boolean isFromGallery;
    public static Uri selectedImageUri;
}
