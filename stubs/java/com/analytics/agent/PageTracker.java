/* Stand-in for the page-analytics agent com.analytics.agent.PageTracker, whose library is not served: analytics cannot be had here. */
package com.analytics.agent;

import android.content.Context;

/**
 * Page analytics agent: onPageStart/onPageEnd bracket a page, onResume/onPause an activity
 * session. It only keeps the current page and counters in memory; nothing is sent.
 */
public class PageTracker {

    private static String currentPage;
    private static int pageCount;
    private static int resumedSessions;

    public static synchronized void onPageStart(String page) {
        currentPage = page;
        pageCount++;
    }

    public static synchronized void onPageEnd(String page) {
        if (page != null && page.equals(currentPage)) {
            currentPage = null;
        }
    }

    public static synchronized void onResume(Context context) {
        resumedSessions++;
    }

    public static synchronized void onPause(Context context) {
        if (resumedSessions > 0) {
            resumedSessions--;
        }
    }
}
