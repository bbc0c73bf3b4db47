/*
 * Robolectric tests of the app's start. The splash requests an interstitial ad and then opens
 * AppMain, which shows its home screen once its permission request is answered. When an ad is
 * already held, a start shows that ad, and dismissing it requests the next one. The InterstitialAd
 * class used here exposes static load counters and a failure switch. Those statics, together with
 * AdManager's held ad, persist between tests, so reset clears them first.
 */
package com.telvonex.photo.editor.makeup.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;
import com.AdManager;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.prinotra.android.YouFace.AppMain;
import com.prinotra.android.YouFace.Constant;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void reset() {
        // Ads are not removed, no ad is held and no load is made to fail, so each test starts the
        // same way.
        Constant.AdsRemoved = false;
        AdManager.mInterstitialAd = null;
        InterstitialAd.failNextLoads = 0;
    }

    @Test
    public void splashLoadsTheAdThenOpensTheHomeScreen() {
        // The counter is static and keeps growing across tests, so only its increase is checked.
        int loads = InterstitialAd.loadRequests;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(loads + 1, InterstitialAd.loadRequests);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppMain.class.getName(), next.getComponent().getClassName());

        AppMain main = Robolectric.buildActivity(AppMain.class, next).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        shadowOf(main.getApplication()).grantPermissions(request.requestedPermissions);
        // The grant goes to the shadow application first, and then AppMain receives request code 1
        // with every permission granted.
        main.onRequestPermissionsResult(1, request.requestedPermissions, granted);
        // Two seconds of looper time let the home screen finish building before ivPhotoMakeup is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNotNull(main.findViewById(R.id.ivPhotoMakeup));
        assertFalse(main.isFinishing());
    }

    @Test
    public void aLaterStartWithAnAdHeldOpensTheHomeScreenAndShowsTheAd() {
        // An ad is loaded and held before the splash starts.
        AdManager.LoadInterstitialAd(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAd held = AdManager.mInterstitialAd;
        assertNotNull(held);
        int loads = InterstitialAd.loadRequests;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        assertEquals(AppMain.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Shown: its dismissal loaded the next ad.
        assertEquals(loads + 1, InterstitialAd.loadRequests);
        assertNotSame(held, AdManager.mInterstitialAd);
    }

    @Test
    public void loadingScreenShowsItsLayout() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // LoadingActivity keeps its current instance in a static field.
        assertSame(loading, LoadingActivity.activity);
        android.view.ViewGroup content = loading.findViewById(android.R.id.content);
        android.view.ViewGroup root = (android.view.ViewGroup) content.getChildAt(0);
        // The layout's second child must be the TextView showing "Loading...".
        assertEquals("Loading...", ((TextView) root.getChildAt(1)).getText().toString());
    }
}
