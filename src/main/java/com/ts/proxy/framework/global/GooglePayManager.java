/*
 * Drives Google Play billing through a single, lazily built BillingClient. initGooglePaySdk must
 * come first: it stores the activity and the pay and restore listeners, builds the client once and
 * connects it. A pay goes from googleQuerySkuDetails to googlePay, which launches the store flow
 * with the SDK order packed as the developer payload. The store's answer arrives in the purchases
 * listener, and each purchase is sent to the server through TSHttpUtil and consumed only after the
 * server answers 1. googleRestoreOrderId pushes purchases that are already owned through the same
 * verification, without a pay listener.
 */
package com.ts.proxy.framework.global;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.ts.proxy.framework.bean.WDPayParam;
import com.ts.proxy.framework.listener.TSListener;
import com.ts.proxy.framework.util.TSHttpUtil;
import com.ts.util.base.TSLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Google Play billing for the SDK: the store's products, the purchase with the SDK order as its
 * developer payload, the server's verification of each purchase, and its consumption.
 */
public class GooglePayManager extends InterGooglePayManager {
    private static GooglePayManager instance;
    public boolean isOrderCheck = true;

    private Activity activity;
    private BillingClient billingClient;
    /**
     * Replaced on each init call; the purchases listener, built once, reads this field, so it
     * reports to the latest listener.
     */
    private GoogleInterface.OnGooglePayListener payListener;
    private GoogleInterface.OnGoogleRestoreOrderListener restoreListener;

    public static synchronized GooglePayManager getInstance() {
        if (instance == null) {
            instance = new GooglePayManager();
        }
        return instance;
    }

    private GooglePayManager() {
    }

    @Override
    public void initGooglePaySdk(Activity context, final GoogleInterface.OnGoogleInitListener initListener,
                                 GoogleInterface.OnGooglePayListener paylistener, GoogleInterface.OnGoogleRestoreOrderListener restoreOrderlistener) {
        activity = context;
        payListener = paylistener;
        restoreListener = restoreOrderlistener;
        // The client and its purchases listener are built once; later init calls only refresh the
        // activity and the listeners.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context).setListener(new BillingClient.PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                    // Each purchase in a successful update is verified on its own, so the pay
                    // listener may be called more than once for one update.
                    if (responseCode == BillingClient.OK && purchases != null && !purchases.isEmpty()) {
                        for (Purchase purchase : purchases) {
                            verifyAndConsume(purchase, payListener);
                        }
                    } else {
                        TSLogUtil.d("google pay not paid: " + responseCode);
                        // Cancel, error and an empty list all give one FAIL with no purchase.
                        payFinished(payListener, GoogleInterface.FAIL, null);
                    }
                }
            }).build();
        }
        // Already connected, so it answers at once instead of reconnecting.
        if (billingClient.isReady()) {
            initListener.onGoogleInitFinished(GoogleInterface.SUCCESS, "billing ready");
            return;
        }
        billingClient.startConnection(new BillingClient.BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                boolean ready = responseCode == BillingClient.OK;
                initListener.onGoogleInitFinished(ready ? GoogleInterface.SUCCESS : GoogleInterface.FAIL,
                        ready ? "billing ready" : "billing unavailable: " + responseCode);
            }
        });
    }

    @Override
    public void googleQuerySkuDetails(final String GoodsId, final WDPayParam param) {
        billingClient.querySkuDetailsAsync(Collections.singletonList(GoodsId), new BillingClient.SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                // Only the first listing is used, since exactly one id was asked for.
                if (responseCode == BillingClient.OK && !skuDetailsList.isEmpty()) {
                    googlePay(GoodsId, param, skuDetailsList.get(0));
                } else {
                    TSLogUtil.d("google pay: no product " + GoodsId);
                    payFinished(payListener, GoogleInterface.FAIL, null);
                }
            }
        });
    }

    /**
     * Starts the purchase; the developer payload carries the SDK order (uid, orderid, serverid,
     * roleid) and the game's id and key, for the server's verification.
     */
    @Override
    public void googlePay(String GoodsId, WDPayParam param, SkuDetails skuDetail) {
        JSONObject payload = new JSONObject();
        try {
            // The keys are lower case; verifyAndConsume reads uid, orderid and serverid back by
            // these same names.
            payload.put("uid", param.getUid());
            payload.put("orderid", param.getOrderID());
            payload.put("serverid", param.getServerId());
            payload.put("roleid", param.getRoleId());
            payload.put("partner", param.getPayChannel());
            payload.put("gameid", param.getGameId());
            payload.put("gamekey", param.getGameKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only a failure to launch is reported here; the paid result comes through the purchases
        // listener.
        int code = billingClient.launchBillingFlow(activity, skuDetail, payload.toString());
        if (code != BillingClient.OK) {
            payFinished(payListener, GoogleInterface.FAIL, null);
        }
    }

    /**
     * Finishes the purchases that were paid but not consumed (an earlier pay cut short), then
     * answers the restore listener with their order ids.
     */
    @Override
    public void googleRestoreOrderId(String GoodsId) {
        StringBuilder orders = new StringBuilder();
        for (Purchase purchase : billingClient.queryPurchases()) {
            // A null GoodsId takes every owned purchase; otherwise only those of that product are
            // taken.
            if (GoodsId == null || GoodsId.equals(purchase.getSku())) {
                // Builds comma-separated order ids with no leading comma; for example, two
                // purchases give "A,B".
                orders.append(orders.length() == 0 ? "" : ",").append(purchase.getOrderId());
                // Passes no listener, so the verification results go to nobody; the restore answer
                // lists the purchases found, not whether they were verified.
                verifyAndConsume(purchase, null);
            }
        }
        restoreListener.onGoogleRestoreOrderFinished(GoogleInterface.SUCCESS, orders.toString());
    }

    /**
     * The product's store listing as JSON (1), or a message (-1).
     */
    @Override
    public void googleGetPrice(final String goodsInfo, String itemType, final GoogleInterface.OnGoogleGetPriceListener listener) {
        // Guards only against a missing client; a client that is built but not connected still
        // gets the query.
        if (billingClient == null) {
            listener.onGoogleGetPriceFinished(GoogleInterface.FAIL, "{\"msg\":\"billing not ready\"}");
            return;
        }
        billingClient.querySkuDetailsAsync(Collections.singletonList(goodsInfo), new BillingClient.SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                if (responseCode == BillingClient.OK && !skuDetailsList.isEmpty()) {
                    // The raw store JSON of the product, as getOriginalJson gives it.
                    listener.onGoogleGetPriceFinished(GoogleInterface.SUCCESS, skuDetailsList.get(0).getOriginalJson());
                } else {
                    listener.onGoogleGetPriceFinished(GoogleInterface.FAIL, "{\"msg\":\"no product " + goodsInfo + "\"}");
                }
            }
        });
    }

    private void verifyAndConsume(final Purchase purchase, final GoogleInterface.OnGooglePayListener listener) {
        JSONObject payload;
        try {
            payload = new JSONObject(purchase.getDeveloperPayload());
        } catch (JSONException e) {
            // A payload that is not JSON becomes an empty object, so optString sends its fields to
            // the server as empty strings.
            payload = new JSONObject();
        }
        // The store's own order id, package, product and token go along with the payload values,
        // for the server to check.
        TSHttpUtil.getGooglePay(payload.optString("uid"), payload.optString("orderid"), purchase.getOrderId(),
                payload.optString("serverid"), purchase.getPackageName(), purchase.getSku(), purchase.getPurchaseToken(),
                payload.toString(), new TSListener.onGooglePayListener() {
                    @Override
                    public void onFinished(int code, JSONObject jo) {
                        // Only code 1 counts as verified; any other code leaves the purchase
                        // unconsumed, so a later restore can find it again.
                        if (code != 1) {
                            TSLogUtil.d("google pay not verified: " + code);
                            payFinished(listener, GoogleInterface.FAIL, null);
                            return;
                        }
                        // Consumption starts before success is reported, and its result is only
                        // logged, so the success answer does not wait for it.
                        consume(purchase);
                        payFinished(listener, GoogleInterface.SUCCESS, purchase);
                    }
                });
    }

    /**
     * Consumes a purchase as the store gave it (its JSON, which holds the purchase token).
     */
    public void googleConsumeAsync(String info) {
        try {
            // Rebuilds the purchase from its store JSON; text that does not parse is logged and
            // dropped.
            consume(new Purchase(info));
        } catch (JSONException e) {
            TSLogUtil.d("google consume: no purchase " + info);
        }
    }

    private void consume(Purchase purchase) {
        billingClient.consumeAsync(purchase.getPurchaseToken(), new BillingClient.ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken) {
                TSLogUtil.d("google pay consumed: " + responseCode);
            }
        });
    }

    private static void payFinished(GoogleInterface.OnGooglePayListener listener, int code, Purchase purchase) {
        // A null listener, which the restore path passes, silences the answer.
        if (listener != null) {
            listener.onGooglePayFinished(code, purchase);
        }
    }

    /**
     * Billing needs none of these hooks, because the store flow reports through the purchases
     * listener and not through onActivityResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
        if (billingClient != null) {
            // Ends the connection but keeps the client object in the field.
            billingClient.endConnection();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }
}
