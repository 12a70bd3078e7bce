package com.fentedor.medidoctorcbd.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formatting for lists and chat rows. Times are millisecond timestamps unless a
 * method says otherwise; values under 10^11 are taken as seconds.
 */
public class DateUtils {

    /**
     * Two chat messages further apart than this (5 minutes) get their own time header.
     */
    private static final long SHOW_TIME_INTERVAL = 5 * 60 * 1000L;

    private DateUtils() {
    }

    /**
     * Formats a timestamp with the given pattern. Blank or non-numeric input is returned
     * unchanged (null becomes "").
     */
    public static String longToTime(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            return longToTime(Long.parseLong(time.trim()), pattern);
        } catch (NumberFormatException e) {
            return time;
        }
    }

    /**
     * Formats a timestamp with the given pattern, e.g. ("yyyy-MM-dd") gives "2019-03-01".
     */
    public static String longToTime(long time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(new Date(toMillis(time)));
    }

    /**
     * Chat style time of a timestamp given as text (see {@link #getTime(Date)}). Blank or
     * non-numeric input is returned unchanged (null becomes "").
     */
    public static String getTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            return getTime(new Date(toMillis(Long.parseLong(time.trim()))));
        } catch (NumberFormatException e) {
            return time;
        }
    }

    /**
     * Chat style time: "HH:mm" for today, "昨天 HH:mm" for yesterday, "MM-dd HH:mm" earlier in
     * the same year and "yyyy-MM-dd HH:mm" otherwise. A null date gives "".
     */
    public static String getTime(Date date) {
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            int dayDiff = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (dayDiff == 0) {
                pattern = "HH:mm";
            } else if (dayDiff == 1) {
                pattern = "昨天 HH:mm";
            } else {
                pattern = "MM-dd HH:mm";
            }
        } else {
            pattern = "yyyy-MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * True when two message times are far enough apart (more than 5 minutes) that the later one
     * shows its own time header.
     */
    public static boolean isLongTimeshow(long previous, long current) {
        return Math.abs(toMillis(current) - toMillis(previous)) > SHOW_TIME_INTERVAL;
    }

    /**
     * Server times come both in seconds and in milliseconds; anything below 10^11 (1973 in ms)
     * is taken as seconds.
     */
    private static long toMillis(long time) {
        return (time > 0 && time < 100000000000L) ? time * 1000L : time;
    }
}
