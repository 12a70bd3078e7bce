/*
 * Base fragment for screens that host a WebView. It sets the view up with JavaScript, an extended
 * user agent, no caching, a bridge for page-to-native calls and hybrid page handling, then loads
 * urls after a cookie sync. Subclasses must call initWebview before loadUrl, because loadUrl uses
 * the field that initWebview sets. Resume, pause and destroy are forwarded to the WebView when one
 * is set, and page start and end are recorded with analytics under TAG. It also implements the
 * navigation and loading-dialog callbacks, opening screens either by activity class through an
 * Intent or by uri string through Routers.
 */
package com.fentedor.medidoctorcbd.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.hybridsdk.core.HybridManager;
import com.hybridsdk.core.HybridWebViewClient;
import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.common.CookieManagers;
import com.fentedor.medidoctorcbd.common.config.AppConfig;
import com.fentedor.medidoctorcbd.jsbridge.JSBridge;
import com.fentedor.medidoctorcbd.jsbridge.JsBridgeWebChromeClient;
import com.fentedor.medidoctorcbd.jsbridge.NativeCallBack;
import com.fentedor.medidoctorcbd.ui.webview.JsInvokeJavaScope;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import common.dialog.LoadViewDialog;

public abstract class BaseWebviewFragment extends BaseFragment implements NativeCallBack {
    /**
     * Set only by initWebview and null until then, which is why the lifecycle methods check it.
     */
    protected WebView mWebView;
    /**
     * Created lazily by the showLoadView methods and dropped by hideLoadView, so the next show
     * builds a fresh dialog.
     */
    protected LoadViewDialog loadViewDialog;

    @Override
    public void onClick(View v) {
    }


    @Override
    public void gotoActivity(Class<? extends Activity> clazz) {
        gotoActivity(clazz, false, null);
    }

    @Override
    public void gotoActivity(Class<? extends Activity> clazz, boolean finish) {
        gotoActivity(clazz, finish, null);
    }

    @Override
    public void gotoActivity(Class<? extends Activity> clazz, Bundle pBundle) {
        gotoActivity(clazz, false, pBundle);

    }

    /**
     * Opens the screen by uri through Routers and ignores clazz; when finish is true, mContext
     * must be an Activity or the cast throws.
     */
    @Override
    public void gotoActivity(Class<? extends Activity> clazz, String uriStr, boolean finish) {
        Routers.open(mContext, uriStr);
        if (finish) {
            ((Activity) mContext).finish();
        }
    }

    @Override
    public void gotoActivity(Context context, String uriStr) {
        Routers.open(context, uriStr);
    }


    /**
     * The overloads without a uri all end here; the bundle's extras are copied into the intent
     * only when it is non-null.
     */
    @Override
    public void gotoActivity(Class<? extends Activity> clazz, boolean finish, Bundle pBundle) {
        Intent intent = new Intent(mContext, clazz);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
        if (finish) {
            ((Activity) mContext).finish();
        }
    }

    @Override
    public void showLoadView() {
        if (loadViewDialog == null) {
            loadViewDialog = new LoadViewDialog(getActivity());
            loadViewDialog.setCancelable(true);
        }
        loadViewDialog.show();
    }

    @Override
    public void showLoadView(int text) {
        // The text is applied only when the dialog is created here; if a dialog is already held,
        // it is shown with its current text.
        if (loadViewDialog == null) {
            loadViewDialog = new LoadViewDialog(getActivity());
            loadViewDialog.setTvLoading(text);
        }
        loadViewDialog.show();
    }

    @Override
    public void hideLoadView() {
        if (loadViewDialog != null) {
            loadViewDialog.dismiss();
            loadViewDialog = null;
        }
    }

    public void initWebview(WebView webView, ProgressBar progressBar) {
        mWebView = webView;
        //启用javascriptcode
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Appends the hybrid version and app name to the default agent, so a default agent "UA"
        // becomes "UA-<version>-<name>".
        StringBuilder userAgentBuilder = new StringBuilder();
        userAgentBuilder.append(mWebView.getSettings().getUserAgentString())
                .append("-").append(AppConfig.HYBRID_VERSION)
                .append("-").append(HybridManager.getAppName());
        mWebView.getSettings().setUserAgentString(userAgentBuilder.toString());//设置应用头
        webView.setWebChromeClient(new JsBridgeWebChromeClient(this, progressBar));
        //禁用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        //启用hybrid jsbridge
        JSBridge.getInstance().clazz(JsInvokeJavaScope.class).inject();
        webView.setWebViewClient(new HybridWebViewClient(webView));

    }

    public void loadUrl(String url) {
        CookieManagers.getInstance().syncCookie(url);
        mWebView.loadUrl(url);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        if (mWebView != null) {
            mWebView.onResume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        if (mWebView != null) {
            mWebView.onPause();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }

    }
}
