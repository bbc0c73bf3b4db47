/*
 * Launches the app the way the launcher would, for a manual look rather than an assertion run. It
 * builds SplashActivity from a launcher intent, then follows the first activity the splash starts.
 * Any permission that activity requests is granted, and the main looper runs for a while. The test
 * prints each visible text and draws the whole window into a PNG.
 */
package com.telvonex.photo.editor.makeup.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app as its host would (not part of the test run): mvn -B test -Dtest=StartApp
 * The launcher intent starts SplashActivity; AppMain's permission request is answered as a user tapping Allow;
 * the screen's activity and texts are printed and a picture of it is written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class comes from the started intent; asSubclass throws ClassCastException if the
        // named class is not an Activity.
        Class<? extends Activity> started = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(started, next).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        if (request != null) {
            int[] allow = new int[request.requestedPermissions.length];
            Arrays.fill(allow, PackageManager.PERMISSION_GRANTED);
            // The permissions are granted in the shadow application before the result is
            // delivered, so any later permission check passes as well; a null request means the
            // screen asked for nothing.
            shadowOf(screen.getApplication()).grantPermissions(request.requestedPermissions);
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, allow);
        }
        // Forty rounds of 100 ms advance four seconds of looper time. The real 20 ms pauses let
        // work on other threads progress between the rounds.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        if (screen.isFinishing()) throw new AssertionError(started.getName() + " finished at start");
        System.out.println("On screen: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView().getRootView();
        printTexts(root);
        // The bitmap is sized to the laid-out root; a zero width or height makes createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Screen written to " + out.getAbsolutePath());
    }

    /**
     * Walks the views depth first and prints only the shown TextViews, which include buttons and
     * edit fields because they are subclasses of TextView.
     */
    private static void printTexts(View v) {
        if (v instanceof TextView && v.isShown()) System.out.println("  " + ((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
