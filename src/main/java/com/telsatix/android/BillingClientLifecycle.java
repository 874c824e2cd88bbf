/*
 * Connects to Google Play Billing, looks up the single subscription product and decides whether
 * MainActivity's ad container is shown. billingSetup has to run first: it stores the context and
 * the ADG instance, builds billingClient with a purchase listener and starts the connection, and
 * the other methods dereference billingClient. Once connected, the product details are queried,
 * and if a subscription to the plan is owned, the ads are stopped and hidden. Later purchase
 * updates pass through handlePurchase, which acknowledges new purchases, and then
 * isSubscriptionEnable checks owned subscriptions again to hide or show the ads.
 * isSubscriptionAutoRenewing reports the flag that check leaves behind.
 */
package com.telsatix.android;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.socdm.d.adgeneration.ADG;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Billingライブラリのやり取りを担当するクラス
 */
public class BillingClientLifecycle {

    /**
     * product skuDetails data
     */

    SkuDetails autosubscriptionSkuDetails = null;
    /**
     * Written only by isSubscriptionEnable, which resets it on each call. It stays false until a
     * query finds an auto-renewing purchase of the plan.
     */
    boolean isAutoRenewing = false;
    /**
     * Has to be a MainActivity, because both callbacks cast it to find R.id.ad_container.
     */
    private Context appActivity;
    /**
     * May be null: every pause, stop and start call on it is guarded.
     */
    ADG appAdg;
    /**
     * Null until billingSetup runs. handlePurchase and isSubscriptionEnable use it without a
     * check.
     */
    BillingClient billingClient;

    /**
     * Each call builds a new client and starts a new connection. Results arrive later in the
     * callbacks, on the listeners set up here.
     */
    public void billingSetup(Context activity, ADG adg) {
        appActivity = activity;
        appAdg = adg;

        // 購入結果を受け取り、広告の表示を切り替える
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                StringBuffer toastsb = new StringBuffer("");
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (purchases != null && !purchases.isEmpty()) {
                        for (Purchase purchase : purchases) {
                            // Only purchases in the PURCHASED state trigger the visibility check.
                            // Other states make handlePurchase return false and leave the ads as
                            // they are.
                            if (handlePurchase(purchase)) {
                                FrameLayout adContainer = (FrameLayout) ((MainActivity) appActivity).findViewById(R.id.ad_container);
                                // Visibility follows a fresh query of owned subscriptions, not the
                                // purchase just received: ads stay hidden only if the plan is
                                // listed there.
                                if (isSubscriptionEnable()) {
                                    if (appAdg != null) {
                                        appAdg.pause();
                                        appAdg.stop();
                                    }
                                    adContainer.setVisibility(View.GONE);
                                } else {
                                    adContainer.setVisibility(View.VISIBLE);
                                    if (appAdg != null) appAdg.start();
                                }
                            }

                        }
                    }
                } else {
                    Log.d("BILLING_TEST_TAG", "onPurchasesUpdated() response:" + billingResult.getResponseCode());
                }
            }
        };

        // Pending purchases are enabled, so they can reach the listener in a non-PURCHASED state
        // and are skipped by handlePurchase.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        /**
         * 購入の処理を開始する。
         * 1.Google Playでの支払いシステムへの接続
         */
        billingClient.startConnection(new BillingClientStateListener() {
            // 2.ビリングライブラリとGoogle Play間の接続が切れた場合の処理
            @Override
            public void onBillingServiceDisconnected() {
                // No reconnect happens here. Until startConnection is called again, later billing
                // calls run against a disconnected client.
                Log.d("BILLING_TEST_TAG", "Try to restart the connection on the next request to Google Play by calling the startConnection() method.");
            }

            // 3.ビリングライブラリとGoogle Play間の接続処理が完了した場合の処理
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The product lookup starts only after a successful setup, because queries need a
                // connected client.
                int responseCode = billingResult.getResponseCode();

                // 4.接続が成功したかどうかの処理
                if (responseCode == BillingClient.BillingResponseCode.OK) {

                    // 5.成功した場合のアイテム詳細の取得
                    // 5-1.ユーザーが購入を希望したアイテムのID配列をArrayListにセットする。
                    List<String> skuList = new ArrayList<>(Arrays.asList("telsatix_premium_plan"));

                    // 5-2.上記のセットしたアイテムIDの一覧を渡してアイテムの詳細を取得する。
                    SkuDetailsParams.Builder params =
                            SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

                    // 5-3.アイテムの詳細を取得を開始する。
                    billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                            // Process the result.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                // A null list ends the callback without touching the ads.
                                if (skuDetailsList == null) return;
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    // Stores the matching details in autosubscriptionSkuDetails.
                                    // Only one product is requested, so the return after the first
                                    // match ends the loop.
                                    if (skuDetails.getSku().equals("telsatix_premium_plan")) {
                                        autosubscriptionSkuDetails = skuDetails;
                                        FrameLayout adContainer = (FrameLayout) ((MainActivity) appActivity).findViewById(R.id.ad_container);
                                        // Unlike the purchase listener, this path only hides the
                                        // ads when subscribed and never shows them, so the
                                        // container otherwise keeps its current visibility.
                                        if (isSubscriptionEnable()) {
                                            if (appAdg != null) {
                                                appAdg.pause();
                                                appAdg.stop();
                                            }
                                            adContainer.setVisibility(View.GONE);
                                        }
                                        return; // break
                                    }
                                }
                            } else {
                                Log.d("BILLING_TEST_TAG", "querySkuDetailsAsync error. responseCode:" + billingResult.getResponseCode());
                            }
                        }
                    });


                } else {
                    Log.d("BILLING_TEST_TAG", "Setup error. responseCode:" + billingResult.getResponseCode());
                }
            }
        });
    }

    /**
     * 引数のPurchaseインスタンスから取引の情報を照合して、
     * 購入商品情報の状態を明示する。(有効・無効)
     *
     * @param purchase: Google Playコンソールに登録したIDでの購入商品の詳細を連携するデータクラス
     */
    boolean handlePurchase(Purchase purchase) {
        // Returns true for any PURCHASED purchase, whether or not it was already acknowledged. The
        // acknowledgement is sent asynchronously, and its result does not change the return value.
        boolean isPremium = false;
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Only unacknowledged purchases are sent for acknowledgement, so repeated updates for
            // the same purchase do not send it twice.
            if (!purchase.isAcknowledged()) {
                // アイテムが含まれる取引情報を確定(Acknowledge)する。

                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        int responseCode = billingResult.getResponseCode();
                    }
                });
            }
            isPremium = true;
        }
        return isPremium;
    }

    /**
     * 購入済みのサブスクリプションに telsatix_premium_plan が含まれるかを判定し、
     * 自動更新の状態を isAutoRenewing に記録する。
     */
    boolean isSubscriptionEnable() {
        // Reset first, so a plan that has stopped renewing does not keep a true value from an
        // earlier call.
        isAutoRenewing = false;
        boolean isPremium = false;
        // Runs synchronously and returns the client's list of owned subscriptions. A response
        // other than OK leaves both results false, which callers treat as not subscribed.
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        int responseCode = purchasesResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            List<Purchase> purchases = purchasesResult.getPurchasesList();
            if (purchases != null && !purchases.isEmpty()) {
                for (Purchase purchase : purchases) {
                    // Stops at the first purchase of the plan and ignores any other product in the
                    // list.
                    if (purchase.getSku().equals("telsatix_premium_plan")) {
                        if (purchase.isAutoRenewing())
                            isAutoRenewing = true;
                        isPremium= true;
                        break;
                    }

                }
            }
        }
        return isPremium;
    }

    /**
     * Reflects only the most recent isSubscriptionEnable call, and is false before the first one.
     */
    boolean isSubscriptionAutoRenewing(){
        return isAutoRenewing;
    }
}
