package com.fentedor.maxim.util;

/**
 * Date and time helpers.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /**
     * The current wall-clock time in milliseconds since the epoch.
     */
    public static long getCurrentTimeInMillis() {
        return System.currentTimeMillis();
    }
}
