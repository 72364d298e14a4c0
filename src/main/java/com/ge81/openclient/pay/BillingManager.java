package com.ge81.openclient.pay;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.ge81.openclient.ad.AdManager;
import com.ge81.openfoundation.async.AsyncResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps the billing client: every call returns an AsyncResult that is set once the client answers.
 */
public final class BillingManager {

    private static final BillingManager instance = new BillingManager();

    public static BillingManager getInstance() {
        return instance;
    }

    private BillingManager() {
    }

    private BillingClient client() {
        return BillingClient.getInstance(AdManager.getContext().getApplicationContext());
    }

    /**
     * Owned purchases keyed by product id. Successful when the client answers OK; the map is
     * never null.
     */
    public AsyncResult<Map<String, List<Purchase>>> queryPurchases() {
        final AsyncResult<Map<String, List<Purchase>>> result = new AsyncResult<>();
        client().queryPurchases(new BillingClient.PurchasesListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                Map<String, List<Purchase>> map = new HashMap<>();
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        List<Purchase> list = map.get(purchase.c());
                        if (list == null) {
                            list = new ArrayList<>();
                            map.put(purchase.c(), list);
                        }
                        list.add(purchase);
                    }
                }
                result.setResult(responseCode == BillingClient.OK, map);
            }
        });
        return result;
    }

    /**
     * Details (price, currency) of one product. Successful when the client answers OK with details.
     */
    public AsyncResult<SkuDetails> querySkuDetails(String productId) {
        final AsyncResult<SkuDetails> result = new AsyncResult<>();
        client().querySkuDetails(productId, new BillingClient.SkuDetailsListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, SkuDetails details) {
                result.setResult(responseCode == BillingClient.OK && details != null, details);
            }
        });
        return result;
    }

    /**
     * Starts the purchase flow. Successful only when the client answers OK with at least one
     * purchase; the list is never null. oldProductId names a product being replaced (none here).
     */
    public AsyncResult<List<Purchase>> launchBilling(Activity activity, SkuDetails details,
        String oldProductId) {
        final AsyncResult<List<Purchase>> result = new AsyncResult<>();
        client().launchBillingFlow(activity, details, new BillingClient.PurchasesListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                List<Purchase> list = purchases == null ? new ArrayList<Purchase>() : purchases;
                result.setResult(responseCode == BillingClient.OK && !list.isEmpty(), list);
            }
        });
        return result;
    }
}
