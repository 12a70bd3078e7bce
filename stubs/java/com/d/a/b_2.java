/* Stand-in for the obfuscated page-analytics agent com.d.a.b_2, whose library is not served; only the called shape is written, nothing decoded. */
package com.d.a;

import android.content.Context;

/**
 * Page analytics agent, called in pairs: onResume does a(page) and b(context), onPause does
 * b(page) and a(context). Nothing is kept or sent.
 */
public class b_2 {

    /** A page became visible. */
    public static void a(String page) {
    }

    /** A page was left. */
    public static void b(String page) {
    }

    /** The activity's session was paused. */
    public static void a(Context context) {
    }

    /** The activity's session was resumed. */
    public static void b(Context context) {
    }
}
