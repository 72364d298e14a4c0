/*
 * Turns epoch millisecond timestamps into text with SimpleDateFormat, using a given or a fixed
 * pattern; each call builds its own formatter in the default locale and time zone.
 */
package com.ge81.openclient.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateFormatter {

    private static String formatPattern(String datePattern, long milliSeconds) {
        return new SimpleDateFormat(datePattern).format(new Date(milliSeconds));
    }

    private static String formatMillis(long milliSeconds, String pattern) {
        return new SimpleDateFormat(pattern)
                .format(new Date(milliSeconds));
    }

    private static String formatMillisAsPattern(long milliSeconds, String pattern) {
        return new SimpleDateFormat(pattern)
                .format(new Date(milliSeconds));
    }

    private static String formatDateTime(long milliSeconds) {
        String datePattern = "yyyy MM-dd HH:mm";
        // The boxed long goes to format(Object), which reads a Number as milliseconds.
        return new SimpleDateFormat(datePattern).format(milliSeconds);
    }

    private static String formatPatternLong(String datePattern, long milliSeconds) {
        return new SimpleDateFormat(datePattern).format(milliSeconds);
    }

    private static String formatCompactDate(long milliSeconds) {
        // Gives eight digits, year then month then day, so results sort in date order.
        return new SimpleDateFormat("yyyyMMdd")
                .format(new Date(milliSeconds));
    }
}
