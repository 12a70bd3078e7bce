/* Stand-in for the page-analytics agent com.tracking.agent.PageTracker, whose library is not served: analytics cannot be had here. */
package com.tracking.agent;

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
}
