package com.ge81.openfoundation.util;

/**
 * Lenient number parsing for values read from remote configuration.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * The trimmed text as an int, or 0 when it is null or not a number.
     */
    public static int parseInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
