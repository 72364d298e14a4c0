package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the analytics SDK's event logger: writes each event to the log only. Nothing is
 * sent anywhere.
 */
public final class AppEventsLogger {

    private static final String TAG = "AnalyticsStandIn";

    private AppEventsLogger() {
    }

    /** Activation for the application: only logged. */
    public static void activateApp(Application application) {
        Log.d(TAG, "activateApp " + application.getPackageName());
    }

    /** A logger for the context. */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /** Logs an event with a value and its parameters. */
    public void logEvent(String event, double value, Bundle params) {
        Log.i(TAG, "event " + event + " value " + value + " params " + params);
    }
}
