/* Stand-in for the hybrid WebView SDK (com.hybridsdk), which is not served: written from the app's call sites. */
package com.hybridsdk.utils.lIog;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small logcat wrapper of the hybrid SDK; json() pretty-prints JSON text.
 */
public class Logger {
    private static final String TAG = "Hybrid";

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void json(String json) {
        json(TAG, json);
    }

    public static void json(String tag, String json) {
        Log.d(tag, format(json));
    }

    /** Indents a JSON object or array; anything else is returned as it is. */
    private static String format(String json) {
        if (json == null) {
            return "null";
        }
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                return new JSONObject(text).toString(2);
            }
            if (text.startsWith("[")) {
                return new JSONArray(text).toString(2);
            }
        } catch (JSONException e) {
            // not JSON after all: log it raw
        }
        return json;
    }
}
