// Stand-in for Play Billing's AcknowledgePurchaseResponseListener, under the minified names RemoveAdsBilling uses (the store's billing service cannot run here).
package i1;

import com.android.billingclient.api.BillingResult;

public interface b_2 {
    /** onAcknowledgePurchaseResponse */
    void b(BillingResult billingResult);
}
