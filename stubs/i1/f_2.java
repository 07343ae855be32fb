// Stand-in for Play Billing's PurchasesUpdatedListener, under the minified names RemoveAdsBilling uses (the store's billing service cannot run here).
package i1;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface f_2 {
    /** onPurchasesUpdated */
    void a(BillingResult billingResult, List<Purchase> purchases);
}
