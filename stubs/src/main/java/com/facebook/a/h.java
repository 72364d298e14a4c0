package com.facebook.a;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the analytics SDK's event logger: writes each event to the log only. Nothing is
 * sent anywhere.
 */
public final class h {

    private static final String TAG = "AnalyticsStandIn";

    private h() {
    }

    /** Activation for the application: only logged. */
    public static void a(Application application) {
        Log.d(TAG, "h.a " + application.getPackageName());
    }

    /** A logger for the context. */
    public static h a(Context context) {
        return new h();
    }

    /** Logs an event with a value and its parameters. */
    public void a(String event, double value, Bundle params) {
        Log.i(TAG, "event " + event + " value " + value + " params " + params);
    }
}
