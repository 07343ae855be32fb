// Stand-in for Play Billing's SkuDetails (the store's billing service cannot run here).
package com.android.billingclient.api;

public final class SkuDetails {
    final String sku;
    private final String price;

    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
