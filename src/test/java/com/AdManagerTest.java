/*
 * Robolectric tests of AdManager loading, showing and reloading interstitials. They read the
 * static counters loadRequests and failNextLoads on InterstitialAd, and idle the main looper so
 * that queued load callbacks run.
 */
package com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.prinotra.android.YouFace.Constant;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * AdManager and InterstitialAd keep their state in static fields that outlive each test, so
     * that state is reset here.
     */
    @Before
    public void reset() {
        Constant.AdsRemoved = false;
        AdManager.mInterstitialAd = null;
        AdManager.ActiveNetwork = null;
        InterstitialAd.failNextLoads = 0;
        InterstitialAd.loadRequests = 0;
    }

    @Test
    public void failedLoadsRetryWhileOnlineUpToTheBound() {
        InterstitialAd.failNextLoads = 100;
        AdManager.LoadInterstitialAd(ctx);
        shadowOf(Looper.getMainLooper()).idle();
        // Counts the first request plus one retry for each failure up to failedToLoadNumber; with
        // 100 failures queued, only that bound stops the retries.
        assertEquals(1 + AdManager.failedToLoadNumber, InterstitialAd.loadRequests);
        assertEquals(AdManager.failedToLoadNumber, AdManager.FailedToLoadCount);
        assertNull(AdManager.mInterstitialAd);
    }

    @Test
    public void loadedAdIsShownThenTheNextOneLoads() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.LoadInterstitialAd(ctx);
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAd first = AdManager.mInterstitialAd;
        assertNotNull(first);
        AdManager.ShowInterstitialAd(ctx, activity);
        // Moves the looper clock forward 200 ms so that any delayed reload posted by the show call
        // gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, InterstitialAd.loadRequests);
        assertNotNull(AdManager.mInterstitialAd);
        assertNotSame(first, AdManager.mInterstitialAd);
    }

    @Test
    public void nothingLoadsOnceAdsAreRemoved() {
        Constant.AdsRemoved = true;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.LoadInterstitialAd(ctx);
        AdManager.ShowInterstitialAd(ctx, activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // With ads removed, neither the load call nor the show call makes a request.
        assertEquals(0, InterstitialAd.loadRequests);
        assertNull(AdManager.mInterstitialAd);
    }
}
