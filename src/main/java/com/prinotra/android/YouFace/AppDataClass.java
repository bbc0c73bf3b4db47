package com.prinotra.android.YouFace;

import android.content.Context;

import com.prinotra.android.YouFace.libapi.SysHelper;

public class AppDataClass {
    /** Opens this app's page in the store. */
    public static void doRate(Context context) {
        SysHelper.openMarketStore("market://details?id=" + context.getPackageName());
    }
}
