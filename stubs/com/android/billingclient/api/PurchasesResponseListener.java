// Stand-in for Play Billing's PurchasesResponseListener (the store's billing service cannot run here).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
