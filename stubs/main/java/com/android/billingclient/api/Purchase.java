/* Stand-in for Google Play billing: a purchase, as the store's JSON. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String json;
    private final JSONObject object;

    /**
     * Takes no signature, unlike the library's Purchase(json, signature), so no signature is kept
     * or checked.
     */
    public Purchase(String json) throws JSONException {
        this.json = json;
        this.object = new JSONObject(json);
    }

    public String getOriginalJson() {
        return json;
    }

    public String getOrderId() {
        return object.optString("orderId");
    }

    public String getSku() {
        return object.optString("productId");
    }

    public String getPackageName() {
        return object.optString("packageName");
    }

    public String getPurchaseToken() {
        return object.optString("purchaseToken");
    }

    public String getDeveloperPayload() {
        return object.optString("developerPayload");
    }
}
