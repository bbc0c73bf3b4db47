package com.prinotra.android.YouFace;

public class Constant {
    /** True once the remove-ads purchase is known; read from the "IAPPurchase" preferences at start. */
    public static boolean AdsRemoved = false;
}
