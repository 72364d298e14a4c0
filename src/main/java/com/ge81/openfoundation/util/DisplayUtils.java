package com.ge81.openfoundation.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Converts dp to pixels, rounded to the nearest pixel.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * Uses the system density, so it needs no context. At density 2, 16 gives 32.
     */
    public static int dpToPx(float dp) {
        return toPx(dp, Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(int dp, Context context) {
        return toPx(dp, context.getResources().getDisplayMetrics().density);
    }

    private static int toPx(float dp, float density) {
        return Math.round(dp * density);
    }
}
