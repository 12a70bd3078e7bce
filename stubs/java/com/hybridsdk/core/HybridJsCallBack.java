/* Stand-in for the hybrid WebView SDK (com.hybridsdk), which is not served: written from the app's call sites. */
package com.hybridsdk.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hybridsdk.utils.lIog.Logger;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls a JS function of the page: {@code callbackName(data)} through
 * webView.loadUrl("javascript:..."), on the main thread. Data that is JSON is passed as a value,
 * other text as a string, empty data as no argument. The form with code and msg passes
 * {"code":..,"msg":..,"data":..}.
 */
public class HybridJsCallBack {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HybridJsCallBack() {
    }

    public static HybridJsCallBack newInstance(WebView webView, String data, String callbackName) {
        String argument = TextUtils.isEmpty(data) ? "" : toJsValue(data);
        return call(webView, callbackName, argument);
    }

    public static HybridJsCallBack newInstance(WebView webView, String data, String callbackName, int code, String msg) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("msg", msg == null ? "" : msg);
            result.put("data", toJsonValue(data));
        } catch (JSONException e) {
            Logger.e("callback data: " + e);
        }
        return call(webView, callbackName, result.toString());
    }

    private static HybridJsCallBack call(final WebView webView, String callbackName, String argument) {
        if (webView == null || !isValidName(callbackName)) {
            return new HybridJsCallBack();
        }
        // '%' (loadUrl may percent-decode) and U+2028/2029 only occur inside JSON strings, so
        // their escapes keep the value the same.
        String safe = argument.replace("%", "\\u0025").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        final String script = "javascript:try{" + callbackName + "(" + safe + ");}catch(e){console.log(e);}";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.loadUrl(script);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(script);
                }
            });
        }
        return new HybridJsCallBack();
    }

    /** A JS identifier or a dotted path of identifiers, so nothing else can be injected. */
    private static boolean isValidName(String name) {
        return !TextUtils.isEmpty(name) && name.matches("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");
    }

    /** JSON object/array text as it is, anything else as a quoted JS string. */
    private static String toJsValue(String data) {
        Object value = toJsonValue(data);
        if (value instanceof String) {
            return JSONObject.quote((String) value);
        }
        return value.toString();
    }

    private static Object toJsonValue(String data) {
        if (data == null) {
            return "";
        }
        String text = data.trim();
        try {
            if (text.startsWith("{")) {
                return new JSONObject(text);
            }
            if (text.startsWith("[")) {
                return new JSONArray(text);
            }
        } catch (JSONException e) {
            // not JSON: sent as a string
        }
        return data;
    }
}
