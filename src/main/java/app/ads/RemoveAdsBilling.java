/*
 * Manages a one-time in-app purchase through the Play Billing library. setActivity loads the saved
 * billing state and opens a billing connection; once set-up succeeds, it queries the product
 * details (saving the price) and any existing purchases. launchBillingFlow starts a purchase from
 * a ready fragment, and results arrive in onPurchasesUpdated, are acknowledged if needed, and then
 * mark the state as purchased. Every state change is saved to SharedPreferences, mirrored in a
 * static field read by the companion, and posted on EventBus as billingStateChange. Most callbacks
 * use the activity, so setActivity must run first.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import app.share.BillingErrorDialog;
import app.share.CenterPopup;

public final class RemoveAdsBilling extends ContextWrapper implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {
    /**
     * Static so the companion can read it without an instance, and shared by every instance: 0
     * initial, 1 set by every failure path, 2 purchased, 3 price loaded. Each setActivity
     * overwrites it from preferences.
     */
    private static int billingState = 0;
    public static final Companion companion = new Companion(null);
    private BillingClient billingClient;
    private final BillingStateStore billingStateStore;
    /**
     * Holds the formatted price under the preference key price; it stays empty until a details
     * query succeeds without a recorded purchase.
     */
    private final PriceStore priceStore = new PriceStore("price", "");
    private final String productId = "remove_ads";
    private final SharedPreferences prefs;
    /**
     * The single product queried; onSkuDetailsResponse expects exactly one result for it.
     */
    private final List skus = kotlin.collections.CollectionsKt.listOf("remove_ads");
    /**
     * Filled by the details query; launchBillingFlow does nothing while it is null.
     */
    private SkuDetails skuDetails;
    /**
     * Set in setActivity and used for error dialogs, the thanks popup and the billing flow;
     * reading it before then throws.
     */
    private Activity activity;

    /**
     * Singleton holder whose factory is the constructor reference, plus static reads of the shared
     * state.
     */
    public static final class Companion extends SingletonHolder<RemoveAdsBilling, Context> {

        private Companion() {
            super(CompanionConstructorRef.INSTANCE);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getBillingState() {
            return RemoveAdsBilling.billingState;
        }

        public final boolean isPurchased() {
            // The states are exclusive values, so isPurchased and isPriceLoaded are never both
            // true.
            return getBillingState() == 2;
        }

        public final boolean isPriceLoaded() {
            return getBillingState() == 3;
        }
    }

    /**
     * Persists the billing state under one key. getState reads preferences directly rather than
     * the static field.
     */
    private final class BillingStateStore {
        private final String key;
        private final int defaultState;

        public BillingStateStore(String name, int defaultState) {
            Intrinsics.checkNotNullParameter(name, "name");
            this.key = name;
            this.defaultState = defaultState;
        }

        public final int getState() {
            return RemoveAdsBilling.this.prefs.getInt(this.key, this.defaultState);
        }

        public final void setState(int v) {
            // apply updates the in-memory preferences at once and writes to disk later, so the
            // next getState already returns v.
            RemoveAdsBilling.this.prefs.edit().putInt(this.key, v).apply();
        }
    }

    public final class PriceStore {
        private final String name;
        private final String defaultPrice;

        public PriceStore(String name, String defS) {
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(defS, "defS");
            this.name = name;
            this.defaultPrice = defS;
        }

        public final void setPrice(String v) {
            Intrinsics.checkNotNullParameter(v, "v");
            // commit writes synchronously, unlike the state store's apply.
            RemoveAdsBilling.this.prefs.edit().putString(this.name, v).commit();
        }

        public final String getPrice() {
            // The non-null default means a missing key returns the empty default and passes the
            // null check.
            String string = RemoveAdsBilling.this.prefs.getString(this.name, this.defaultPrice);
            Intrinsics.checkNotNull(string);
            return string;
        }
    }

    private RemoveAdsBilling(Context base) {
        super(base);
        // A private preferences file named after the package; both stores use it.
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(pac\u2026me, Context.MODE_PRIVATE)");
        this.prefs = sharedPreferences;
        this.billingStateStore = new BillingStateStore("billingState", 0);
    }

    public RemoveAdsBilling(Context base, DefaultConstructorMarker marker) {
        this(base);
    }

    public final void setActivity(Activity ac) {
        Intrinsics.checkNotNullParameter(ac, "ac");
        this.activity = ac;
        // Reloads the static state before reconnecting, so a purchase saved in an earlier run is
        // visible to the companion at once.
        billingState = this.billingStateStore.getState();
        startBillingConnection();
    }

    /**
     * All three setters follow one order: set the static field, persist it, then post the event,
     * so listeners that query the companion already see the new value.
     */
    private final void setBillingStateConnected() {
        billingState = 1;
        this.billingStateStore.setState(1);
        EventBus.INSTANCE.post("billingStateChange");
    }

    private final void setBillingStatePurchased() {
        billingState = 2;
        this.billingStateStore.setState(2);
        EventBus.INSTANCE.post("billingStateChange");
    }

    /**
     * The price is saved before the state becomes 3, so a listener reacting to the change reads
     * the new price.
     */
    private final void savePriceAndSetState(String price) {
        this.priceStore.setPrice(price);
        billingState = 3;
        this.billingStateStore.setState(3);
        EventBus.INSTANCE.post("billingStateChange");
    }

    private final void startBillingConnection() {
        // Each call builds a new client with this object as its purchase listener;
        // enablePendingPurchases is required by the library's builder.
        BillingClient client = BillingClient.newBuilder(getApplicationContext()).enablePendingPurchases().setListener(this).build();
        this.billingClient = client;
        if (client != null) {
            client.startConnection(new BillingClientStateListener() {
                // Only the first owned purchase is examined, through the same handlePurchase used
                // for live updates; a null or empty list is ignored.
                private void onPurchasesQueried(RemoveAdsBilling billing, BillingResult result, List purchases) {
                    Intrinsics.checkNotNullParameter(billing, "this$0");
                    Intrinsics.checkNotNullParameter(result, "bR");
                    if (purchases != null && purchases.size() > 0) {
                        billing.handlePurchase(result, (Purchase) purchases.get(0));
                    }
                }

                private void showErrorOnSetupFailure(RemoveAdsBilling billing) {
                    Intrinsics.checkNotNullParameter(billing, "this$0");
                    BillingErrorDialog dialog = new BillingErrorDialog();
                    Activity current = billing.activity;
                    if (current == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("a");
                        current = null;
                    }
                    dialog.show(current);
                }

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                    // 0 is the library's OK code. On success, product details and owned in-app
                    // purchases are both requested without waiting on each other.
                    if (billingResult.getResponseCode() == 0) {
                        queryInAppDetails();
                        BillingClient connected = billingClient;
                        if (connected != null) {
                            RemoveAdsBilling billing = RemoveAdsBilling.this;
                            connected.queryPurchasesAsync("inapp", (result, purchases) -> onPurchasesQueried(billing, result, purchases));
                        }
                    } else {
                        // On set-up failure nothing happens if the activity is finishing or
                        // destroyed. Otherwise a saved state of 2 posts an error dialog to the UI
                        // thread, and the state is set to 1 in every case.
                        Activity current = RemoveAdsBilling.this.activity;
                        Activity target = null;
                        if (current == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("a");
                            current = null;
                        }
                        if (!current.isFinishing()) {
                            Activity checked = RemoveAdsBilling.this.activity;
                            if (checked == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("a");
                                checked = null;
                            }
                            if (!checked.isDestroyed()) {
                                if (billingStateStore.getState() == 2) {
                                    Activity latest = RemoveAdsBilling.this.activity;
                                    if (latest == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("a");
                                    } else {
                                        target = latest;
                                    }
                                    RemoveAdsBilling billing = RemoveAdsBilling.this;
                                    target.runOnUiThread(() -> showErrorOnSetupFailure(billing));
                                }
                                setBillingStateConnected();
                            }
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {}
            });
        }
    }

    private final void queryInAppDetails() {
        BillingClient client = this.billingClient;
        if (client != null) {
            // A client that is not ready takes the shared failure path: an error dialog if the
            // saved state is 2, then state 1.
            if (!client.isReady()) {
                if (this.billingStateStore.getState() == 2) {
                    Activity current = this.activity;
                    if (current == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("a");
                        current = null;
                    }
                    current.runOnUiThread(() -> showErrorWhenNotReady(this));
                }
                setBillingStateConnected();
                return;
            }
            // Requests in-app details for the single product; the answer comes back in
            // onSkuDetailsResponse.
            SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(this.skus).setType("inapp").build();
            Intrinsics.checkNotNullExpressionValue(params, "newBuilder()\n           \u2026                 .build()");
            client.querySkuDetailsAsync(params, (result, list) -> onSkuDetailsResponse(this, result, list));
        }
    }

    private static final void onSkuDetailsResponse(RemoveAdsBilling billing, BillingResult billingResult, List skuDetailsList) {
        Intrinsics.checkNotNullParameter(billing, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "responseCode");
        int responseCode = billingResult.getResponseCode();
        Activity activity = null;
        if (responseCode == 0) {
            // Exactly one result is required; an empty or larger list takes the failure path.
            if (skuDetailsList != null && skuDetailsList.size() == 1) {
                // skuDetails is stored even when the state is 2, so the billing flow becomes
                // available, but the price is saved only otherwise. For example, state 0 with one
                // result becomes state 3 with its price saved.
                if ((billing.skuDetails = (SkuDetails) skuDetailsList.get(0)) != null && billing.billingStateStore.getState() != 2) {
                    SkuDetails details = billing.skuDetails;
                    Intrinsics.checkNotNull(details);
                    String price = details.getPrice();
                    Intrinsics.checkNotNullExpressionValue(price, "skuRemoveAdDetails!!.price");
                    billing.savePriceAndSetState(price);
                }
            } else {
                if (billing.billingStateStore.getState() == 2) {
                    Activity current = billing.activity;
                    if (current == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("a");
                    } else {
                        activity = current;
                    }
                    activity.runOnUiThread(() -> showErrorOnEmptyDetails(billing));
                }
                billing.setBillingStateConnected();
            }
        } else {
            // Any non-OK response takes the same failure path.
            if (billing.billingStateStore.getState() == 2) {
                Activity current = billing.activity;
                if (current == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("a");
                } else {
                    activity = current;
                }
                activity.runOnUiThread(() -> showErrorOnDetailsFailure(billing));
            }
            billing.setBillingStateConnected();
        }
    }

    /**
     * Runs on the UI thread. This and the other error helpers each show a BillingErrorDialog over
     * the stored activity.
     */
    private static final void showErrorOnEmptyDetails(RemoveAdsBilling billing) {
        Intrinsics.checkNotNullParameter(billing, "this$0");
        BillingErrorDialog dialog = new BillingErrorDialog();
        Activity current = billing.activity;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("a");
            current = null;
        }
        dialog.show(current);
    }

    private static final void showErrorOnDetailsFailure(RemoveAdsBilling billing) {
        Intrinsics.checkNotNullParameter(billing, "this$0");
        BillingErrorDialog dialog = new BillingErrorDialog();
        Activity current = billing.activity;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("a");
            current = null;
        }
        dialog.show(current);
    }

    private static final void showErrorWhenNotReady(RemoveAdsBilling billing) {
        Intrinsics.checkNotNullParameter(billing, "this$0");
        BillingErrorDialog dialog = new BillingErrorDialog();
        Activity current = billing.activity;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("a");
            current = null;
        }
        dialog.show(current);
    }

    private final boolean isFragmentReady(Fragment fragment) {
        // All five checks must hold: the fragment has a view, is added, is attached to an
        // activity, and is neither being removed nor detached.
        return fragment.getView() != null && !fragment.isRemoving() && fragment.getActivity() != null && !fragment.isDetached() && fragment.isAdded();
    }

    /**
     * Does nothing unless the fragment is ready, the details have arrived and the connection has
     * not been ended; the result later comes to onPurchasesUpdated.
     */
    public final void launchBillingFlow(Fragment frag) {
        Intrinsics.checkNotNullParameter(frag, "frag");
        if (isFragmentReady(frag)) {
            SkuDetails details = this.skuDetails;
            if (details != null) {
                BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(details).build();
                Intrinsics.checkNotNullExpressionValue(params, "newBuilder()\n           \u2026                 .build()");
                BillingClient client = this.billingClient;
                if (client != null) {
                    Activity current = this.activity;
                    if (current == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("a");
                        current = null;
                    }
                    client.launchBillingFlow(current, params);
                }
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        if (purchases != null && purchases.size() > 0) {
            handlePurchase(billingResult, (Purchase) purchases.get(0));
        }
    }

    private final void handlePurchase(BillingResult billingResult, Purchase purchase) {
        int responseCode = billingResult.getResponseCode();
        // -2, 3 and 4 are the library's feature-not-supported, billing-unavailable and
        // item-unavailable codes and take the failure path. Codes not listed in any branch leave
        // the state unchanged.
        if (responseCode == -2 || responseCode == 3 || responseCode == 4) {
            if (this.billingStateStore.getState() == 2) {
                Activity current = this.activity;
                if (current == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("a");
                    current = null;
                }
                current.runOnUiThread(() -> showErrorOnPurchaseFailure(this));
            }
            setBillingStateConnected();
        } else if (responseCode == 0) {
            Iterable<String> purchasedSkus = purchase.getSkus();
            Intrinsics.checkNotNullExpressionValue(purchasedSkus, "purchase.skus");
            // A purchase counts only if it covers this product and its state is 1 (purchased), so
            // pending purchases are skipped.
            for (String element : purchasedSkus) {
                if (Intrinsics.areEqual(element, this.productId) && purchase.getPurchaseState() == 1) {
                    // An unacknowledged purchase is acknowledged first and marked purchased only
                    // when onAcknowledgePurchaseResponse reports OK; an already acknowledged one
                    // is marked at once.
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                        Intrinsics.checkNotNullExpressionValue(acknowledgePurchaseParams, "newBuilder()\n           \u2026                 .build()");
                        BillingClient client = this.billingClient;
                        if (client != null) {
                            client.acknowledgePurchase(acknowledgePurchaseParams, this);
                        }
                    } else {
                        setBillingStatePurchased();
                    }
                }
            }
        } else if (responseCode == 7) {
            setBillingStatePurchased();
        }
    }

    private static final void showErrorOnPurchaseFailure(RemoveAdsBilling billing) {
        Intrinsics.checkNotNullParameter(billing, "this$0");
        BillingErrorDialog dialog = new BillingErrorDialog();
        Activity current = billing.activity;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("a");
            current = null;
        }
        dialog.show(current);
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        int responseCode = billingResult.getResponseCode();
        // A non-OK acknowledgement changes nothing, so the next connection's purchase query finds
        // the purchase unacknowledged and tries again.
        if (responseCode == 0) {
            setBillingStatePurchased();
            Activity current = this.activity;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("a");
                current = null;
            }
            // Posted to the UI thread after the purchased state has been saved.
            current.runOnUiThread(() -> showPurchaseThanks(this));
        }
    }

    private static final void showPurchaseThanks(RemoveAdsBilling billing) {
        Intrinsics.checkNotNullParameter(billing, "this$0");
        // Other popups are dismissed through PopupRegistry before the thanks popup is shown.
        PopupRegistry.Companion.dismissAll();
        CenterPopup dialog = new CenterPopup();
        Activity current = billing.activity;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("a");
            current = null;
        }
        dialog.show(current);
    }

    public final void endConnection() {
        BillingClient client = this.billingClient;
        if (client != null) {
            client.endConnection();
        }
        // Clearing the field turns later billing calls into no-ops until setActivity reconnects.
        this.billingClient = null;
    }

    public final PriceStore getPriceStore() {
        // Exposes the saved price so it can be shown.
        return this.priceStore;
    }
}
