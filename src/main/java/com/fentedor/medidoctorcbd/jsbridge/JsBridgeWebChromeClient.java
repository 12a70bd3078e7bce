package com.fentedor.medidoctorcbd.jsbridge;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Chrome client of the bridged pages. It shows the load progress on the given bar and turns
 * {@code prompt("jsbridge://ClassName:port/method?{json}")} into a call of the native method
 * registered under that name (see {@link NativeMethodInjectHelper}); the port names the JS
 * callback that {@link JsCallback} answers through. Other prompts get the default dialog.
 */
public class JsBridgeWebChromeClient extends WebChromeClient {
    private static final String TAG = "JsBridgeWebChromeClient";
    public static final String SCHEME = "jsbridge://";

    private final NativeCallBack mNativeCallBack;
    private final ProgressBar mProgressBar;

    public JsBridgeWebChromeClient(NativeCallBack nativeCallBack, ProgressBar progressBar) {
        mNativeCallBack = nativeCallBack;
        mProgressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mProgressBar != null) {
            mProgressBar.setProgress(newProgress);
            mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (message == null || !message.regionMatches(true, 0, SCHEME, 0, SCHEME.length())) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        callNative(view, message.substring(SCHEME.length()));
        if (result != null) {
            result.confirm("");
        }
        return true;
    }

    /**
     * Parses "ClassName:port/method?params" and runs the method; failures are logged.
     */
    private void callNative(WebView view, String call) {
        int slash = call.indexOf('/');
        if (slash < 0) {
            Log.w(TAG, "bad bridge call: " + call);
            return;
        }
        String authority = call.substring(0, slash);
        String rest = call.substring(slash + 1);
        String className = authority;
        String port = null;
        int colon = authority.indexOf(':');
        if (colon >= 0) {
            className = authority.substring(0, colon);
            port = authority.substring(colon + 1);
        }
        String methodName = rest;
        String params = null;
        int query = rest.indexOf('?');
        if (query >= 0) {
            methodName = rest.substring(0, query);
            params = rest.substring(query + 1);
        }
        Method method = NativeMethodInjectHelper.getInstance().findMethod(className, methodName);
        if (method == null) {
            return;
        }
        JsCallback callback = JsCallback.newInstance(view, TextUtils.isEmpty(port) ? null : port, null);
        try {
            method.invoke(null, view, parseParams(params), callback, mNativeCallBack);
        } catch (Exception e) {
            Log.e(TAG, "bridge call " + methodName + " failed", e);
        }
    }

    /**
     * The params as a JSON object; URL-encoded JSON is decoded first. Empty or invalid params give
     * an empty object.
     */
    private static JSONObject parseParams(String params) {
        if (TextUtils.isEmpty(params)) {
            return new JSONObject();
        }
        String text = params.trim();
        if (!text.startsWith("{")) {
            text = Uri.decode(text);
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            Log.w(TAG, "bridge params are not JSON: " + params);
            return new JSONObject();
        }
    }
}
