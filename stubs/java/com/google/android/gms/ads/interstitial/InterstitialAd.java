// Stand-in for the Google Mobile Ads SDK (not served by any registry here): only the members this app calls.
// It serves a plain placeholder ad; results arrive later on the main looper, as the real SDK's do.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    /** Loads asked for so far. */
    public static int loadRequests;
    /** How many of the next loads fail (no fill); only a test sets it. */
    public static int failNextLoads;

    private static final Handler main = new Handler(Looper.getMainLooper());

    private final String adUnitId;
    private FullScreenContentCallback callback;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback loadCallback) {
        loadRequests++;
        final boolean fail = failNextLoads > 0;
        if (fail) failNextLoads--;
        final InterstitialAd ad = new InterstitialAd(adUnitId);
        main.post(() -> {
            if (fail) loadCallback.onAdFailedToLoad(new LoadAdError(3, "No fill."));
            else loadCallback.onAdLoaded(ad);
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** The placeholder ad is shown and closed again at once. */
    public void show(Activity activity) {
        final FullScreenContentCallback shown = callback;
        if (shown == null) return;
        main.post(() -> {
            shown.onAdShowedFullScreenContent();
            shown.onAdDismissedFullScreenContent();
        });
    }
}
