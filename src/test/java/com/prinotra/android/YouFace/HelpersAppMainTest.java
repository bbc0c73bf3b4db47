/*
 * Robolectric tests of what AppMain does at start-up and from one home button. Setting up the
 * activity shows a loading dialog while asset files are copied into the external cache folder.
 * Once NativeFunc reports that folder, the dialog is gone and every copy matches its asset byte
 * for byte. Clicking ivPhotoCosplay opens a market details view for the app's own package. Before
 * each test, permissions are granted through Host and NativeFunc.exit() is called.
 */
package com.prinotra.android.YouFace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import com.telvonex.photo.editor.makeup.camera.R;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpersAppMainTest {
    /**
     * One application instance serves both tests, for reading assets and for looking up shadows.
     */
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grant() {
        Host.allowAppMainPermissions();
        // Runs before every test. The wait loop in prepareFacialData stops as soon as
        // getCacheFolder() is non-null, so it starts from whatever state this call leaves.
        NativeFunc.exit();
    }

    @Test
    public void prepareFacialData() throws Exception {
        AppMain main = Robolectric.buildActivity(AppMain.class).setup().get();
        // The latest dialog is read right after setup and before the main looper is idled, so it
        // is the one AppMain showed on start-up. The imageView check ties it to that layout.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading.findViewById(R.id.imageView));
        File cache = main.getExternalCacheDir();
        // The wait is capped at 10 seconds. Each round idles the main looper so work posted back
        // from another thread can run, then sleeps 20 ms to let that thread progress.
        long deadline = System.currentTimeMillis() + 10000;
        while (NativeFunc.getCacheFolder() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(cache.getAbsolutePath(), NativeFunc.getCacheFolder());
        assertFalse(loading.isShowing());
        String[] names = app.getAssets().list("venus");
        // Fails if the venus asset folder is empty, so the copy loop below can't pass without
        // checking anything.
        assertTrue(names.length > 0);
        for (String name : names) assertCopied("venus/" + name, new File(cache, "venus/" + name));
        assertCopied("frontalface.xml", new File(cache, "frontalface.xml"));
    }

    /**
     * Reads the whole asset and the whole file and compares them, using the asset name as the
     * failure message. A missing file makes Files.readAllBytes throw, which also fails the test.
     */
    private void assertCopied(String asset, File file) throws Exception {
        try (InputStream in = app.getAssets().open(asset)) {
            assertArrayEquals(asset, in.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    public void rate() {
        AppMain main = Robolectric.buildActivity(AppMain.class).setup().get();
        main.findViewById(R.id.ivPhotoCosplay).performClick();
        // Returns null if the click started nothing, and the next line then fails with a
        // NullPointerException.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), intent.getData());
    }
}
