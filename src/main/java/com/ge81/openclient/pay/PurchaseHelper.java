/*
 * Merges bought purchases into one JSON object kept in AppSettings. It reads the stored object,
 * adds each purchase's original JSON, and then writes the whole object back.
 */
package com.ge81.openclient.pay;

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
        AppSettings settings = AppSettings.getInstance();
        JSONObject stored = settings.getJsonObject(KEY_PURCHASES);
        // On first use nothing is stored yet, so the record starts empty.
        if (stored == null) {
            stored = new JSONObject();
        }
        try {
            for (Purchase purchase : purchases) {
                // put replaces any entry with the same key, so recording a purchase again
                // overwrites it and never duplicates it.
                stored.put(purchase.a(), new JSONObject(purchase.getOriginalJson()));
            }
        } catch (JSONException e) {
            // The exception is thrown before the write, so a purchase whose JSON does not parse
            // leaves the stored record unchanged.
            throw new IllegalArgumentException("Not a purchase's JSON", e);
        }
        settings.putJsonObject(KEY_PURCHASES, stored);
    }
}
