/* Stand-in for the hybrid WebView SDK (com.hybridsdk), which is not served: written from the app's call sites. */
package com.hybridsdk.core;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hybridsdk.utils.Consts;
import com.hybridsdk.utils.lIog.Logger;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * WebViewClient of hybrid pages. Bridge URLs
 * {@code hybrid://<action>?params=<urlencoded json>&callback=<js function>} run the action
 * registered under that name in HybridApiConfig; tel:, mailto: and sms: links open the system
 * app; pages under the base URL are served from the unpacked web app when cached.
 */
public class HybridWebViewClient extends WebViewClient {
    private final WebView mWebView;

    public HybridWebViewClient(WebView webView) {
        mWebView = webView;
        if (webView != null) {
            HybridManager.setContext(webView.getContext());
        }
    }

    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (Consts.HYBRID_SCHEME.equalsIgnoreCase(scheme)) {
            dispatch(view != null ? view : mWebView, uri);
            return true;
        }
        if ("tel".equalsIgnoreCase(scheme) || "mailto".equalsIgnoreCase(scheme) || "sms".equalsIgnoreCase(scheme)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                (view != null ? view : mWebView).getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger.e("no app for " + url);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (request == null || request.getUrl() == null) {
            return false;
        }
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse cached = HybridCacheEngine.getInstance().getResponse(url);
        return cached != null ? cached : super.shouldInterceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (request != null && request.getUrl() != null
                && (request.getMethod() == null || "GET".equalsIgnoreCase(request.getMethod()))) {
            WebResourceResponse cached = HybridCacheEngine.getInstance().getResponse(request.getUrl().toString());
            if (cached != null) {
                return cached;
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    /** Runs the action named by the URL's host with its params and callback. */
    protected void dispatch(WebView webView, Uri uri) {
        String name = uri.getHost();
        if (TextUtils.isEmpty(name)) {
            Logger.e("bridge url without action: " + uri);
            return;
        }
        HybridAction action = HybridManager.createAction(name);
        if (action == null) {
            Logger.e("no hybrid action registered for " + name);
            return;
        }
        String params = uri.getQueryParameter(Consts.PARAM_PARAMS);
        String callback = uri.getQueryParameter(Consts.PARAM_CALLBACK);
        params = withCallback(params, callback);
        Logger.i("hybrid action " + name + " params=" + params + " callback=" + callback);
        action.onAction(webView, params == null ? "" : params, callback);
    }

    /**
     * Adds the URL's callback name to a JSON object params as "callBack" when the object names
     * none, so actions that read the callback from their params find it too. Params come only
     * from the page: a call without params stays without.
     */
    private static String withCallback(String params, String callback) {
        if (TextUtils.isEmpty(callback) || TextUtils.isEmpty(params)) {
            return params;
        }
        try {
            JsonElement element = new JsonParser().parse(params);
            if (element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                if (!object.has("callBack") && !object.has("callback")) {
                    object.addProperty("callBack", callback);
                    return object.toString();
                }
            }
        } catch (RuntimeException e) {
            // not JSON: handed over unchanged
        }
        return params;
    }
}
