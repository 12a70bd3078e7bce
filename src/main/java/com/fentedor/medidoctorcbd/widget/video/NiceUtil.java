package com.fentedor.medidoctorcbd.widget.video;

import java.util.Locale;

/**
 * Time helpers of the video player and of the watch-time statistics (all times in milliseconds).
 */
public class NiceUtil {

    private NiceUtil() {
    }

    /**
     * The wall-clock time now.
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Time watched since startTime; 0 when no segment was started.
     */
    public static long getWatchVideoTime(long startTime) {
        if (startTime <= 0) {
            return 0;
        }
        return Math.max(0, getCurrentTime() - startTime);
    }

    /**
     * A play position as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatTime(long milliseconds) {
        if (milliseconds <= 0) {
            return "00:00";
        }
        long totalSeconds = milliseconds / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds / 60) % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
