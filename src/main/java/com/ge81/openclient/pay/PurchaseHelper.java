package com.ge81.openclient.pay;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.ge81.openclient.settings.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Keeps a local record of bought purchases: their JSON, keyed by order id, under "purchases".
 */
public final class PurchaseHelper {

    private static final String KEY_PURCHASES = "purchases";

    private PurchaseHelper() {
    }

    public static void recordPurchases(List<Purchase> purchases) {
        if (purchases == null || purchases.isEmpty()) {
            return;
        }
        AppSettings settings = AppSettings.getInstance();
        JSONObject stored = settings.getJsonObject(KEY_PURCHASES);
        if (stored == null) {
            stored = new JSONObject();
        }
        for (Purchase purchase : purchases) {
            // A purchase without an order id is keyed by its product id
            String key = purchase.a();
            if (TextUtils.isEmpty(key)) {
                key = purchase.c();
            }
            String json = purchase.getOriginalJson();
            if (TextUtils.isEmpty(key) || json == null) {
                continue;
            }
            try {
                stored.put(key, toJson(json));
            } catch (JSONException ignored) {
                // Only a null key fails here, and that is skipped above
            }
        }
        settings.putJsonObject(KEY_PURCHASES, stored);
    }

    // The original JSON as an object, or the raw text when it is not JSON
    private static Object toJson(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return json;
        }
    }
}
