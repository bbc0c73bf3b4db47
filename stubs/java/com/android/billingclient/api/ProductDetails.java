// Stand-in for Google Play Billing (not served by any registry here): only the members this app calls.
// It answers unpaid: nothing is ever bought through it; only a test may hand it owned purchases.
package com.android.billingclient.api;

public final class ProductDetails {
    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }
}
