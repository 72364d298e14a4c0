package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the billing library's client. It answers unpaid: no purchase exists and a purchase
 * flow ends USER_CANCELED. Only a test's own call to approvePurchasesForTest(true) makes a flow
 * end OK with a new purchase, which is kept (for the process) so that queryPurchases reports it.
 * Every answer is posted to the main looper.
 */
public final class BillingClient {

    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ERROR = 6;

    private static final String TAG = "BillingClient";

    /** The price every product is offered at: 4.99 USD. */
    private static final long PRICE_MICROS = 4990000L;

    public interface PurchasesListener {
        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
    }

    public interface SkuDetailsListener {
        void onSkuDetailsResponse(int responseCode, SkuDetails details);
    }

    private static BillingClient instance;
    private static volatile boolean approvePurchases;

    private final List<Purchase> purchases = new ArrayList<>();

    private BillingClient() {
    }

    public static synchronized BillingClient getInstance(Context context) {
        if (instance == null) {
            instance = new BillingClient();
        }
        return instance;
    }

    /** Answers OK with the purchases made so far (none unless a test approved a flow). */
    public void queryPurchases(final PurchasesListener listener) {
        final List<Purchase> result;
        synchronized (purchases) {
            result = new ArrayList<>(purchases);
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(OK, result);
            }
        });
    }

    /** Answers OK with details for the asked product id. */
    public void querySkuDetails(final String productId, final SkuDetailsListener listener) {
        SkuDetails details = null;
        int code = OK;
        try {
            JSONObject json = new JSONObject();
            json.put("productId", productId);
            json.put("type", "subs");
            json.put("price", "$4.99");
            json.put("price_amount_micros", PRICE_MICROS);
            json.put("price_currency_code", "USD");
            json.put("title", "VIP");
            details = new SkuDetails(json.toString());
        } catch (JSONException e) {
            Log.w(TAG, "querySkuDetails", e);
            code = ERROR;
        }
        final SkuDetails answer = details;
        final int answerCode = code;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(answerCode, answer);
            }
        });
    }

    /**
     * Answers USER_CANCELED with an empty list, or, after approvePurchasesForTest(true), OK with a
     * new purchase of the product, kept for later queryPurchases calls.
     */
    public void launchBillingFlow(Activity activity, SkuDetails details,
            final PurchasesListener listener) {
        int code;
        List<Purchase> result = new ArrayList<>();
        if (details == null) {
            code = ERROR;
        } else if (!approvePurchases) {
            code = USER_CANCELED;
        } else {
            Purchase purchase = newPurchase(details.a());
            if (purchase == null) {
                code = ERROR;
            } else {
                synchronized (purchases) {
                    purchases.add(purchase);
                }
                result.add(purchase);
                code = OK;
            }
        }
        final int answerCode = code;
        final List<Purchase> answer = Collections.unmodifiableList(result);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(answerCode, answer);
            }
        });
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static Purchase newPurchase(String productId) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "STAND-IN." + UUID.randomUUID());
            json.put("productId", productId);
            json.put("purchaseTime", System.currentTimeMillis());
            return new Purchase(json.toString());
        } catch (JSONException e) {
            Log.w(TAG, "newPurchase", e);
            return null;
        }
    }

    /** For tests: true makes later purchase flows succeed; false makes them cancel again. */
    public static synchronized void approvePurchasesForTest(boolean approve) {
        approvePurchases = approve;
    }

    /** For tests: forgets the purchases made and the approval. */
    public static synchronized void resetForTest() {
        approvePurchases = false;
        if (instance != null) {
            synchronized (instance.purchases) {
                instance.purchases.clear();
            }
        }
    }
}
