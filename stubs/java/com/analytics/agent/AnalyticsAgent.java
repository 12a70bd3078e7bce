/* Stand-in for the page-analytics agent com.analytics.agent.AnalyticsAgent, whose library is not served: analytics cannot be had here. */
package com.analytics.agent;

import android.content.Context;

/**
 * Page analytics agent: onPageStart/onPageEnd bracket a page, onResume/onPause an activity
 * session. Nothing is kept or sent.
 */
public class AnalyticsAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
