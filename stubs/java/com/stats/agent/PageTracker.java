/* Stand-in for the page-analytics agent com.stats.agent.PageTracker, whose library is not served: analytics cannot be had here. */
package com.stats.agent;

/**
 * Page analytics agent: onPageStart/onPageEnd bracket a page (e.g. a fragment). It only keeps
 * the current page and a counter in memory; nothing is sent.
 */
public class PageTracker {

    private static String currentPage;
    private static int pageCount;

    public static synchronized void onPageStart(String page) {
        currentPage = page;
        pageCount++;
    }

    public static synchronized void onPageEnd(String page) {
        if (page != null && page.equals(currentPage)) {
            currentPage = null;
        }
    }
}
