package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the billing library's purchase: a JSON object with "orderId" and "productId".
 */
public final class Purchase {

    private final String originalJson;
    private final JSONObject json;

    /** Throws IllegalArgumentException when the text is not a JSON object. */
    public Purchase(String json) {
        this.originalJson = json;
        try {
            this.json = new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Not a purchase: " + json, e);
        }
    }

    /** The order id. */
    public String a() {
        return json.optString("orderId");
    }

    /** The product id. */
    public String c() {
        return json.optString("productId");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    @Override
    public String toString() {
        return "Purchase " + originalJson;
    }
}
