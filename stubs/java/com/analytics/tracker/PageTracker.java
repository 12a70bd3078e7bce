/* Stand-in for the page-analytics agent com.analytics.tracker.PageTracker, whose library is not served: analytics cannot be had here. */
package com.analytics.tracker;

import android.content.Context;

/**
 * Page analytics agent: onPageStart/onPageEnd bracket a page, onResume/onPause an activity
 * session. Nothing is kept or sent.
 */
public class PageTracker {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void startPage(String page) {
    }

    public static void endPage(String page) {
    }

    public static void resumeSession(Context context) {
    }

    public static void pauseSession(Context context) {
    }
}
