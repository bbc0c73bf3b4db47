package com.prinotra.android.YouFace.libapi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prinotra.android.YouFace.Constant;

/**
 * Screen, network and geometry helpers shared by the screens.
 */
public class AppUtil {
    private static AppUtil instance;
    private static Context context;

    public static AppUtil getInstance() {
        if (instance == null) instance = new AppUtil();
        return instance;
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static int dp2Px(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean hasInternet() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Distance between (x0, y0) and (x1, y1). */
    public static float spacing(float x0, float y0, float x1, float y1) {
        return (float) Math.hypot(x1 - x0, y1 - y0);
    }

    /** Angle in degrees of the line from (x0, y0) to (x1, y1). */
    public static float rotation(float x0, float y0, float x1, float y1) {
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }

    /** x at height y on the line through (x0, y0) and (x1, y1). */
    public static float getXPos(float y, float x0, float y0, float x1, float y1) {
        if (y1 == y0) return x0;
        return x0 + (y - y0) * (x1 - x0) / (y1 - y0);
    }

    /** The home option to mark with the red sign: the remove-ads offer while ads are shown. */
    public static String getRedSign() {
        return Constant.AdsRemoved ? "" : "IAP";
    }

    /** A string resource as it is stored. */
    public static String getKeyValue(int resId) {
        return context.getString(resId);
    }
}
