/*
 * Sends debug, info and error log lines under one fixed tag so all player output can be filtered
 * together.
 */
package com.fentedor.medidoctorcbd.widget.video;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "NiceVideoPlayer";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
