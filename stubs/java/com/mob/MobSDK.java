/* Stand-in for the MobSDK (com.mob), which is not served by Maven: the share service behind it cannot be had here. */
package com.mob;

import android.content.Context;

/**
 * Vendor SDK bootstrap. init only remembers the application context.
 */
public class MobSDK {

    private static Context context;

    public static synchronized void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }
}
