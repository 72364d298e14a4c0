package com.ge81.openfoundation.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ge81.openfoundation.app.AppNavigator;

/**
 * Short toasts from anywhere; calls from other threads are posted to the main thread.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(final int resId) {
        final Context context = AppNavigator.getInstance().getApplication();
        if (context == null) {
            return;
        }
        show(context.getString(resId));
    }

    public static void show(final String text) {
        final Context context = AppNavigator.getInstance().getApplication();
        if (context == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
