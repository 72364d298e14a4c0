package com.facebook;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the analytics SDK's set-up calls: each only logs that it was called. Nothing is
 * sent anywhere.
 */
public final class k {

    private static final String TAG = "AnalyticsStandIn";

    private k() {
    }

    public static void c() {
        Log.d(TAG, "k.c");
    }

    public static void o() {
        Log.d(TAG, "k.o");
    }

    public static void q() {
        Log.d(TAG, "k.q");
    }

    public static void a(Application application) {
        Log.d(TAG, "k.a " + application.getPackageName());
    }
}
