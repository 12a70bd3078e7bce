package com.fentedor.maxim.util.log;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

/**
 * Thin wrapper over android.util.Log that can be switched off as a whole with {@link #init}.
 * Logging is on until init(false) is called.
 */
public final class MaxLog {

    private static final String DEFAULT_TAG = "MaxLog";
    private static volatile boolean enabled = true;

    private MaxLog() {
    }

    /**
     * Turns all logging on or off.
     */
    public static void init(boolean debug) {
        enabled = debug;
    }

    public static void d(Object msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, Object msg) {
        if (enabled) {
            Log.d(tagOf(tag), String.valueOf(msg));
        }
    }

    public static void i(Object msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, Object msg) {
        if (enabled) {
            Log.i(tagOf(tag), String.valueOf(msg));
        }
    }

    public static void e(Object msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, Object msg) {
        if (enabled) {
            Log.e(tagOf(tag), String.valueOf(msg));
        }
    }

    public static void json(String json) {
        json(DEFAULT_TAG, json);
    }

    /**
     * Logs JSON text pretty-printed at debug level; text that is not JSON is logged as it is.
     */
    public static void json(String tag, String json) {
        if (!enabled) {
            return;
        }
        String text = json;
        if (!TextUtils.isEmpty(json)) {
            try {
                text = new GsonBuilder().setPrettyPrinting().create()
                        .toJson(new JsonParser().parse(json));
            } catch (Exception ignored) {
                text = json;
            }
        }
        Log.d(tagOf(tag), String.valueOf(text));
    }

    private static String tagOf(String tag) {
        return TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag;
    }
}
