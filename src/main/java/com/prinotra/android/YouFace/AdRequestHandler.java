/*
 * Builds a banner AdView for the given ad unit and loads a request into the activity's adView
 * container, unless the remove-ads flag is set or the layout has no such container.
 */
package com.prinotra.android.YouFace;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.telvonex.photo.editor.makeup.camera.R;

/**
 * Puts a banner ad into the activity's adView container.
 */
public class AdRequestHandler {
    private final String adUnit;
    private final Activity activity;
    private final Context context;

    public AdRequestHandler(String adUnit, Activity activity, Context context) {
        this.adUnit = adUnit;
        this.activity = activity;
        this.context = context;
    }

    public void show_banner() {
        if (Constant.AdsRemoved) return;
        ViewGroup container = activity.findViewById(R.id.adView);
        if (container == null) return;
        // Clearing first keeps repeated calls from stacking banners: after each call the container
        // holds exactly one AdView.
        container.removeAllViews();
        AdView adView = new AdView(context);
        adView.setAdUnitId(adUnit);
        adView.setAdSize(AdSize.BANNER);
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
