// Stand-in for Play Billing's BillingClient (the store's billing service cannot run here): lists the asked products at a set price and answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BillingClient {
    /** The setting that gives every listed product its price. */
    public static final String PRICE_PROPERTY = "billing.price";
    /** The setting that names the products the store lists, comma-separated; unset, it lists every product asked for. */
    public static final String LISTED_PROPERTY = "billing.listed";
    private static final String DEFAULT_PRICE = "$1.99";
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int SERVICE_DISCONNECTED = -1;

    /** Products bought in this store, by product id; only a test puts one here. */
    private static final Map<String, Purchase> purchases = new LinkedHashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test hook: marks the product bought, or no longer bought. Nothing else in the app pays. */
    public static void markPurchased(String sku, boolean bought) {
        synchronized (purchases) {
            if (bought) purchases.put(sku, new Purchase(sku, "token." + sku));
            else purchases.remove(sku);
        }
    }

    private static List<Purchase> purchased(String sku) {
        synchronized (purchases) {
            List<Purchase> found = new ArrayList<>();
            for (Purchase purchase : purchases.values()) {
                if (sku == null || purchase.getSkus().contains(sku)) found.add(purchase);
            }
            return found;
        }
    }

    /**
     * Always succeeds; disconnection is never reported.
     */
    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(new BillingResult(OK));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        BillingResult result = new BillingResult(ready ? OK : SERVICE_DISCONNECTED);
        List<Purchase> owned = purchased(null);
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result, owned));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        BillingResult result = new BillingResult(ready ? OK : SERVICE_DISCONNECTED);
        List<SkuDetails> details = new ArrayList<>();
        String listed = System.getProperty(LISTED_PROPERTY);
        if (ready) {
            for (String sku : params.skus) if (listed == null || Arrays.asList(listed.split(",")).contains(sku)) details.add(new SkuDetails(sku, System.getProperty(PRICE_PROPERTY, DEFAULT_PRICE)));
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(result, details));
    }

    /** No one pays here: the flow ends cancelled unless a test has marked the product bought. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> bought = purchased(params.skuDetails.sku);
        // Returns cancelled here too; Play Billing returns OK once the flow opens and reports
        // cancelling only to the listener.
        BillingResult result = new BillingResult(bought.isEmpty() ? USER_CANCELED : OK);
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result, bought.isEmpty() ? null : bought));
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        synchronized (purchases) {
            for (Purchase purchase : purchases.values()) {
                if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) purchase.acknowledge();
            }
        }
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(OK)));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Play Billing throws here without a listener or enablePendingPurchases; this stub never
         * does.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
