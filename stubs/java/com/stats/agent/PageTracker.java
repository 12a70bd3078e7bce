/* Stand-in for the page-analytics agent com.stats.agent.PageTracker, whose library is not served: analytics cannot be had here. */
package com.stats.agent;

/**
 * Page analytics agent: onPageStart/onPageEnd bracket a page (e.g. a fragment). Nothing is
 * kept or sent.
 */
public class PageTracker {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
