/*
 * Shows short toasts through the application held by AppNavigator's singleton, which also turns a
 * string resource id into its text before showing it.
 */
package com.ge81.openfoundation.widget;

import android.widget.Toast;

import com.ge81.openfoundation.app.AppNavigator;

/**
 * Short toasts, shown from the main thread.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(int resId) {
        show(AppNavigator.getInstance().getApplication().getString(resId));
    }

    public static void show(String text) {
        Toast.makeText(AppNavigator.getInstance().getApplication(), text, Toast.LENGTH_SHORT).show();
    }
}
