/* Stand-in for the hybrid WebView SDK (com.hybridsdk), which is not served: written from the app's call sites. */
package com.hybridsdk.core;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;

/**
 * One native function a page can call through the bridge. A new instance is made for every
 * call; it runs on the main thread.
 */
public abstract class HybridAction {
    protected Gson mGson = new Gson();

    /**
     * @param webView          the page that called
     * @param params           the JSON arguments sent by the page (may be empty)
     * @param jsCallBackMethod the JS function named in the bridge URL, or null
     */
    public abstract void onAction(WebView webView, String params, String jsCallBackMethod);
}
