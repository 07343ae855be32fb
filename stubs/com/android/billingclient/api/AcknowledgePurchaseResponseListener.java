// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (the store's billing service cannot run here).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
