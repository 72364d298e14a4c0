/*
 * Starts the app events SDK and keeps one shared logger, then reports a billing result by looking
 * up SKU details for its first purchase and logging a StartTrial event. initSdk must run before
 * trackPurchases, because the logger stays null until then and the logging callback would throw.
 */
package com.ge81.openclient.util;

import android.app.Application;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.k;
import com.ge81.openclient.pay.BillingManager;
import com.ge81.openfoundation.async.AsyncResult;

import java.util.List;

public final class PurchaseTracker {

    /**
     * Set by initSdk; null before that.
     */
    public static AppEventsLogger eventLogger;

    public static void initSdk(final Application application) {
        k.c();
        k.o();
        k.q();
        k.a(application);
        AppEventsLogger.activateApp(application);
        eventLogger = AppEventsLogger.newLogger(application);
    }

    private static void logStartTrial(final Purchase firstPurchase, final SkuDetails details) {

        Bundle parameters = new Bundle();

        parameters.putString("fb_order_id", firstPurchase.a());
        parameters.putString("fb_currency", details.a.optString("price_currency_code"));
        parameters.putString("fb_subscription_id", details.a());

        // the price is given in micros
        eventLogger.logEvent("StartTrial", details.c() / 1E6, parameters);
    }

    public static void trackPurchases(AsyncResult<List<Purchase>> purchases) {

        // A failed result or an empty list logs nothing; otherwise only the first purchase is
        // reported, whatever the list length.
        if (!purchases.isSuccess() || purchases.data.size() == 0) {
            return;
        }

        final Purchase firstPurchase = purchases.data.get(0);

        // The SKU lookup is asynchronous, so the event is logged later in the callback, which
        // captures the final firstPurchase.
        BillingManager.getInstance()
                .querySkuDetails(firstPurchase.c())
                .addCallback(new AsyncResult.ResultCallback<SkuDetails>() {

                    @Override
                    public void onResult(AsyncResult<SkuDetails> skuAsyncResult) {
                        logStartTrial(firstPurchase, skuAsyncResult.data);
                    }
                });
    }
}
