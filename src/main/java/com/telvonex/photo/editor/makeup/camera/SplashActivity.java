/*
 * Shows the splash layout, copies the stored ad-removal purchase flag into Constant.AdsRemoved,
 * and starts Mobile Ads; once the SDK reports initialization, it runs InitMediation and asks
 * AdManager for the opening interstitial. LoadAppMain opens AppMain and closes the splash.
 */
package com.telvonex.photo.editor.makeup.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.AdManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.prinotra.android.YouFace.AppMain;
import com.prinotra.android.YouFace.Constant;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Reads the flag before ads start; with no saved value it is false.
        Constant.AdsRemoved = getApplicationContext().getSharedPreferences("IAPPurchase", Context.MODE_PRIVATE).getBoolean("adsRemoved", false);

        // Inside the anonymous listener, this means the listener, so the activity is captured
        // here.
        SplashActivity activity = this;

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

                InitMediation();
                AdManager.LoadBeginningInterstitialAd(getApplicationContext(), activity);

            }
        });
    }

    public void InitMediation() {

    }

    public void LoadAppMain()
    {
        Intent intent = new Intent(this, AppMain.class);
        startActivity(intent);
        // finish() takes the splash off the back stack, so Back from AppMain does not return to
        // it.
        finish();
    }
}
