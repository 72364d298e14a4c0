package com.ge81.openclient.util;

import android.support.annotation.StringRes;

import com.ge81.openclient.app.AppApplication;

/**
 * Reads resources through the application context.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static String getString(@StringRes int resId) {
        return AppApplication.getInstance().getString(resId);
    }

    /**
     * Formats the string with the arguments, as String.format does.
     */
    public static String getString(@StringRes int resId, Object... formatArgs) {
        return AppApplication.getInstance().getString(resId, formatArgs);
    }
}
