package com.fentedor.medidoctorcbd.util;

import com.fentedor.maxim.util.log.MaxLog;

/**
 * Debug log of the older screens, written through the app's MaxLog (shown only in debug builds).
 */
public class LogUtil {

    private LogUtil() {
    }

    public static void debug(String msg) {
        MaxLog.d(msg);
    }
}
