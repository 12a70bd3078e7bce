/* Stand-in for the hybrid WebView SDK (com.hybridsdk), which is not served: written from the app's call sites. */
package com.hybridsdk.param.ui;

import com.hybridsdk.param.HybridParamCallBack;

/**
 * Event asking the activity that hosts the web view with hash code webViewId to show (or, in the
 * app's screens, hide) its native header.
 */
public class HybridParamShowHeader extends HybridParamCallBack {
    private int webViewId;
    private String title;

    public int getWebViewId() {
        return webViewId;
    }

    public void setWebViewId(int webViewId) {
        this.webViewId = webViewId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
