// Stand-in for the Play Billing library (3.x API), which no registry here serves: a store that
// answers unpaid. It holds a subscription only when a test records one with recordPurchase.
package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BillingClient {
    public interface BillingResponseCode {
        int OK = 0;
    }

    public interface SkuType {
        String SUBS = "subs";
    }

    /** The purchases and the connected clients of each application; a new one has none. */
    private static final Map<Context, List<Purchase>> PURCHASES = new WeakHashMap<>();
    private static final List<BillingClient> CONNECTED = new ArrayList<>();

    private final Context application;
    private final PurchasesUpdatedListener listener;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.application = context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * For tests only: records a subscription to sku for the application of context, and hands it
     * to the listeners of that application's connected clients.
     */
    public static void recordPurchase(Context context, String sku) {
        Context application = context.getApplicationContext();
        Purchase purchase = new Purchase(sku, "token:" + sku);
        purchasesOf(application).add(purchase);
        for (BillingClient client : new ArrayList<>(CONNECTED)) {
            if (client.application == application) {
                client.listener.onPurchasesUpdated(ok(), Collections.singletonList(purchase));
            }
        }
    }

    private static List<Purchase> purchasesOf(Context application) {
        List<Purchase> purchases = PURCHASES.get(application);
        if (purchases == null) {
            purchases = new ArrayList<>();
            PURCHASES.put(application, purchases);
        }
        return purchases;
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        CONNECTED.add(this);
        // Calls back at once on the calling thread, unlike the library, which answers
        // asynchronously after it connects to Play.
        stateListener.onBillingSetupFinished(ok());
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku));
        }
        // Answers at once with a detail for every sku asked, without a store lookup, unlike the
        // library's asynchronous query.
        responseListener.onSkuDetailsResponse(ok(), details);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : purchasesOf(application)) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                purchase.acknowledged = true;
            }
        }
        responseListener.onAcknowledgePurchaseResponse(ok());
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = SkuType.SUBS.equals(skuType)
                ? new ArrayList<>(purchasesOf(application)) : new ArrayList<Purchase>();
        return new Purchase.PurchasesResult(ok(), purchases);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Keeps no flag; the library's build refuses a client whose pending purchases were not
         * enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
