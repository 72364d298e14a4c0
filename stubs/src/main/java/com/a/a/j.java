package com.a.a;

import android.util.Log;

/**
 * Stand-in for a logging library's entry point: writes the message to the log.
 */
public final class j {

    private static final String TAG = "Logger";

    private j() {
    }

    public static void a(Object message) {
        Log.d(TAG, String.valueOf(message));
    }
}
