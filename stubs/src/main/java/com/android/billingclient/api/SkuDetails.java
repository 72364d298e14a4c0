package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the billing library's product details: a JSON object with "productId",
 * "price_amount_micros", "price_currency_code", "type" and "title".
 */
public final class SkuDetails {

    /** The details as JSON. */
    public final JSONObject a;

    public SkuDetails(String json) throws JSONException {
        this.a = new JSONObject(json);
    }

    /** The product id. */
    public String a() {
        return a.optString("productId");
    }

    /** The price in micros of the currency unit. */
    public long c() {
        return a.optLong("price_amount_micros");
    }

    @Override
    public String toString() {
        return "SkuDetails " + a;
    }
}
