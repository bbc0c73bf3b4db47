// Stand-in for Google Play Billing (not served by any registry here): only the members this app calls.
// It answers unpaid: nothing is ever bought through it; only a test may hand it owned purchases.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
