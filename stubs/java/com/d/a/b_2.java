/* Stand-in for the obfuscated page-analytics agent com.d.a.b_2, whose library is not served; only the called shape is written, nothing decoded. */
package com.d.a;

import android.content.Context;

/**
 * Page analytics agent, called in pairs: onResume does a(page) and b(context), onPause does
 * b(page) and a(context). It only keeps the current page and a count of started pages and
 * resumed sessions in memory; nothing is sent.
 */
public class b_2 {

    private static String currentPage;
    private static int pageCount;
    private static int resumedSessions;

    /** A page became visible. */
    public static synchronized void a(String page) {
        currentPage = page;
        pageCount++;
    }

    /** A page was left. */
    public static synchronized void b(String page) {
        if (page != null && page.equals(currentPage)) {
            currentPage = null;
        }
    }

    /** The activity's session was paused. */
    public static synchronized void a(Context context) {
        if (resumedSessions > 0) {
            resumedSessions--;
        }
    }

    /** The activity's session was resumed. */
    public static synchronized void b(Context context) {
        resumedSessions++;
    }
}
