/*
 * Stand-in for the Google Play billing client and the store behind it. The store lists the products
 * added to it; its checkout answers unpaid (the player cancels), as no payment can be taken here.
 * A paid checkout is only for tests: they switch checkoutPays from test code.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_UNAVAILABLE = 4;
    public static final int ERROR = 6;

    private static final Map<String, String> catalogue = new LinkedHashMap<String, String>();
    private static final Map<String, String> owned = new LinkedHashMap<String, String>();
    static boolean checkoutPays = false;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** The store's console: lists a product. */
    public static synchronized void addProduct(String sku, String title, String price, long priceMicros, String currency) {
        try {
            catalogue.put(sku, new JSONObject().put("productId", sku).put("type", "inapp").put("title", title)
                    .put("price", price).put("price_amount_micros", priceMicros).put("price_currency_code", currency).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Reports OK at once on the calling thread and never fails. The real client binds to the Play
     * Store service and reports setup asynchronously.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(OK);
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Answers on the calling thread before returning, unlike the library's asynchronous query.
     * SKUs never added with addProduct are left out of the list.
     */
    public void querySkuDetailsAsync(List<String> skus, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<SkuDetails>();
        synchronized (BillingClient.class) {
            for (String sku : skus) {
                String json = catalogue.get(sku);
                if (json != null) {
                    try {
                        details.add(new SkuDetails(json));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        responseListener.onSkuDetailsResponse(ready ? OK : ERROR, details);
    }

    /** The store's checkout for one product; the developer payload is kept in the purchase. */
    public int launchBillingFlow(Activity activity, SkuDetails skuDetails, String developerPayload) {
        // The activity goes unused and no purchase screen opens. Unless checkoutPays is set, the
        // listener hears USER_CANCELED at once, whereas the real client shows Google Play's
        // checkout and reports the player's choice later.
        if (!ready) {
            return ERROR;
        }
        if (!checkoutPays) {
            listener.onPurchasesUpdated(USER_CANCELED, null);
            return OK;
        }
        List<Purchase> purchases = new ArrayList<Purchase>();
        try {
            String token = UUID.randomUUID().toString();
            String json = new JSONObject().put("orderId", "GPA." + Math.abs(token.hashCode()))
                    .put("packageName", context.getPackageName()).put("productId", skuDetails.getSku())
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("purchaseToken", token).put("developerPayload", developerPayload).toString();
            synchronized (BillingClient.class) {
                owned.put(token, json);
            }
            purchases.add(new Purchase(json));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onPurchasesUpdated(OK, purchases);
        return OK;
    }

    /** Purchases that are paid and not consumed yet. */
    public List<Purchase> queryPurchases() {
        List<Purchase> purchases = new ArrayList<Purchase>();
        synchronized (BillingClient.class) {
            for (String json : owned.values()) {
                try {
                    purchases.add(new Purchase(json));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return purchases;
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener consumeListener) {
        String removed;
        synchronized (BillingClient.class) {
            removed = owned.remove(purchaseToken);
        }
        consumeListener.onConsumeResponse(removed != null ? OK : ITEM_UNAVAILABLE, purchaseToken);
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

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
    }

    public interface BillingClientStateListener {
        void onBillingSetupFinished(int responseCode);
    }

    public interface SkuDetailsResponseListener {
        void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
    }

    public interface ConsumeResponseListener {
        void onConsumeResponse(int responseCode, String purchaseToken);
    }
}
