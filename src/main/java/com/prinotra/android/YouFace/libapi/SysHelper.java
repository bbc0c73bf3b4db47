/*
 * Keeps the application context and app name from init, creates folders under the app's private
 * files folder, and opens links by sending a view intent to whichever app handles the URL.
 */
package com.prinotra.android.YouFace.libapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import java.io.File;

/**
 * Folders, device facts and links out of the app.
 */
public class SysHelper {
    /**
     * Set once when the class loads: the manufacturer and model, joined by a space.
     */
    public static String modelInfo = Build.MANUFACTURER + " " + Build.MODEL;
    private static Context context;
    private static String appName;

    public static void init(Context ctx, String name) {
        context = ctx.getApplicationContext();
        appName = name;
    }

    /** Creates each named folder under the app's files folder. */
    public static void createSaveFolder(String[] names) {
        for (String name : names) {
            new File(context.getFilesDir(), name).mkdirs();
        }
    }

    public static void openBrowser(String url) {
        openUrl(url);
    }

    public static void openMarketStore(String url) {
        openUrl(url);
    }

    private static void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The stored context is the application context, not an activity, so startActivity needs
        // the new-task flag to work from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app can open " + url, Toast.LENGTH_SHORT).show();
        }
    }
}
