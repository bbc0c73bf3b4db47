/*
 * Loads, caches and shows one full-screen interstitial ad kept in static fields, so every caller
 * shares the same ad and failure counter. The splash path loads an ad, opens the main screen, then
 * shows the ad over it. Other screens call the show method, which either shows the held ad or
 * starts a load for a later call. Once an ad is shown the field is cleared, and dismissing it
 * starts the next load. A failed load retries while the cached network info reports a connection,
 * up to the retry limit; the removed-ads flag turns every entry point into a no-op, except that
 * the splash one still opens the main screen.
 */
package com;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.telvonex.photo.editor.makeup.camera.R;
import com.telvonex.photo.editor.makeup.camera.SplashActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.prinotra.android.YouFace.Constant;

public class AdManager {
    //region --CLASS VARS--
    public static NetworkInfo ActiveNetwork;
    /**
     * Holds the loaded ad until it is shown; null means none is ready, and the load methods that
     * check it only start a request while it is null.
     */
    public static InterstitialAd mInterstitialAd;
    /**
     * Trace: the first failure moves it from 0 to 1 and retries, and so on until it reaches 5,
     * where the check 5 < 5 fails, so at most five retries follow the first failure.
     */
    public static int FailedToLoadCount;
    static int failedToLoadNumber = 5; //number of consecutive failed loads before retrying stops
    //endregion

    //region --ADMOB--
    static void CreateInterstitialAd(Context ctx) {
        // Stores into the shared field without a content callback, so an ad loaded here neither
        // clears the field when shown nor starts a reload when dismissed.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(ctx, ctx.getString(R.string.int_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                mInterstitialAd = interstitialAd;
            }

            @Override public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }

    public static void LoadBeginningInterstitialAd(final Context ctx, final SplashActivity adActivity) {
        // With ads removed the splash must still move on, so the main screen opens without any
        // request.
        if (Constant.AdsRemoved) {
            adActivity.LoadAppMain();
            return;
        }

        // Network info is fetched only while null; later failure checks reuse this snapshot and do
        // not refresh it.
        if (ActiveNetwork == null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            ActiveNetwork = connectivityManager.getActiveNetworkInfo();
        }

        if (mInterstitialAd == null) {
            FailedToLoadCount = 0;
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(ctx, ctx.getString(R.string.int_id), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    mInterstitialAd = interstitialAd;
                    FailedToLoadCount = 0;
                    // The main screen opens before the show call, so the ad appears on top of it.
                    adActivity.LoadAppMain();
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override public void onAdDismissedFullScreenContent() {
                            // Dismissal starts loading the next ad in the background.
                            LoadInterstitialAd(ctx);
                        }

                        @Override public void onAdFailedToShowFullScreenContent(AdError adError) { }

                        @Override public void onAdShowedFullScreenContent() {
                            // Clearing the field once the ad is up keeps the same ad from being
                            // shown twice; the next show call will load instead.
                            mInterstitialAd = null;
                        }
                    });
                    ShowInterstitialAd(ctx, adActivity);
                }

                @Override public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    mInterstitialAd = null;
                    // A failure still opens the main screen, so the splash does not wait on
                    // retries; retries go through LoadInterstitialAd, which only stores an ad and
                    // never shows it.
                    adActivity.LoadAppMain();
                    boolean activeNetwork = ActiveNetwork != null && ActiveNetwork.isConnectedOrConnecting();
                    if (activeNetwork && FailedToLoadCount < failedToLoadNumber) {
                        // LoadInterstitialAd resets the counter, so keep the failure count across the retry
                        int failures = FailedToLoadCount + 1;
                        LoadInterstitialAd(ctx);
                        FailedToLoadCount = failures;
                    }
                }
            });
        } else {
            // An ad is already held (a later start in the same process): open the main screen and show it.
            adActivity.LoadAppMain();
            ShowInterstitialAd(ctx, adActivity);
        }
    }

    /**
     * Loads in the background without showing; it runs after a dismissal, after a failed load, and
     * from ShowInterstitialAd when no ad is ready.
     */
    public static void LoadInterstitialAd(final Context ctx) {
        if (Constant.AdsRemoved) return;

        if (ActiveNetwork == null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            ActiveNetwork = connectivityManager.getActiveNetworkInfo();
        }

        if (mInterstitialAd == null) {
            FailedToLoadCount = 0;
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(ctx, ctx.getString(R.string.int_id), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    FailedToLoadCount = 0;
                    mInterstitialAd = interstitialAd;
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override public void onAdDismissedFullScreenContent() {
                            LoadInterstitialAd(ctx);
                        }

                        @Override public void onAdFailedToShowFullScreenContent(AdError adError) {}

                        @Override public void onAdShowedFullScreenContent() {
                            mInterstitialAd = null;
                        }
                    });
                }

                @Override public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    mInterstitialAd = null;
                    boolean activeNetwork = ActiveNetwork != null && ActiveNetwork.isConnectedOrConnecting();
                    if (activeNetwork && FailedToLoadCount < failedToLoadNumber) {
                        // LoadInterstitialAd resets the counter, so keep the failure count across the retry
                        int failures = FailedToLoadCount + 1;
                        LoadInterstitialAd(ctx);
                        FailedToLoadCount = failures;
                    }
                }
            });
        }
    }

    public static void ShowInterstitialAd(final Context ctx, final Activity activity) {
        if (Constant.AdsRemoved) return;

        // new Handler() binds to the calling thread's Looper, so the caller needs one, normally
        // the main thread; the ad check runs after 100 ms, not at call time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(activity);
                } else {
                    // With no ad ready nothing is shown now; a load starts so that a later call
                    // can show one.
                    LoadInterstitialAd(ctx);
                }
            }
        }, 100);
    }
    //endregion
}
