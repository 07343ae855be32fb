// Stand-in for Play Billing's BillingClientStateListener, under the minified names RemoveAdsBilling uses (the store's billing service cannot run here).
package i1;

import com.android.billingclient.api.BillingResult;

public interface d_2 {
    /** onBillingSetupFinished */
    void a(BillingResult billingResult);

    /** onBillingServiceDisconnected */
    void b();
}
