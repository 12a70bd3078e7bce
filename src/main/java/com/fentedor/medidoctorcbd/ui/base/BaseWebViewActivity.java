package com.fentedor.medidoctorcbd.ui.base;

import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.hybridsdk.core.HybridManager;
import com.hybridsdk.core.HybridWebViewClient;
import com.fentedor.medidoctorcbd.common.CookieManagers;
import com.fentedor.medidoctorcbd.common.config.AppConfig;
import com.fentedor.medidoctorcbd.jsbridge.JSBridge;
import com.fentedor.medidoctorcbd.jsbridge.JsBridgeWebChromeClient;
import com.fentedor.medidoctorcbd.jsbridge.NativeCallBack;
import com.fentedor.medidoctorcbd.ui.webview.JsInvokeJavaScope;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * Base of the screens that show a web page with the JS bridge: the subclass finds its web view
 * and progress bar in initView and hands them to initWebview, then calls loadUrl. Pages change
 * the title through {@link NativeCallBack#changeTitle}, which each subclass implements.
 */
public abstract class BaseWebViewActivity extends BaseActivity implements NativeCallBack {
    protected WebView mWebView;

    /**
     * Sets the web view up (JS, no cache, UTF-8, user agent "&lt;default&gt;-&lt;hybrid version&gt;-&lt;app
     * name&gt;", the bridge chrome client driving progressBar, the hybrid client) and registers
     * JsInvokeJavaScope. Call it before loadUrl.
     */
    public void initWebview(WebView webView, ProgressBar progressBar) {
        mWebView = webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString(settings.getUserAgentString()
                + "-" + AppConfig.HYBRID_VERSION + "-" + HybridManager.getAppName());
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultTextEncodingName("utf-8");
        webView.setWebChromeClient(new JsBridgeWebChromeClient(this, progressBar));
        JSBridge.getInstance().clazz(JsInvokeJavaScope.class).inject();
        webView.setWebViewClient(new HybridWebViewClient(webView));
    }

    /**
     * Syncs the session cookies for the URL, then loads it. Does nothing before initWebview or
     * for a null URL.
     */
    public void loadUrl(String url) {
        if (mWebView == null || url == null) {
            return;
        }
        CookieManagers.getInstance().syncCookie(url);
        mWebView.loadUrl(url);
    }

    /**
     * Goes one page back in the web view, or closes the screen when there is no page to go back to.
     */
    public void goBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
