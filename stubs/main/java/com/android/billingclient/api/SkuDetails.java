/* Stand-in for Google Play billing: a product's store listing, as JSON. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String json;
    private final JSONObject object;

    public SkuDetails(String json) throws JSONException {
        this.json = json;
        this.object = new JSONObject(json);
    }

    public String getOriginalJson() {
        return json;
    }

    public String getSku() {
        return object.optString("productId");
    }
}
