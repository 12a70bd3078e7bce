/*
 * Opens a web page from the "url" and "title" extras and exposes a script bridge named "control"
 * to it, with this activity as the JsInterface receiver. When a child screen returns RESULT_OK, it
 * reloads the page, adding query parameters that depend on the request code.
 */
package com.fentedor.medidoctorcbd.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.old.JsInterface;
import com.fentedor.medidoctorcbd.old.WebViewJavaScriptInterface;
import com.fentedor.medidoctorcbd.old.webView.BaseWebViewActivity;

@Router("JsWebView")
public class ServiceTableActivity extends BaseWebViewActivity implements View.OnClickListener, JsInterface {
    private String titleStr;
    private String webViewUrl;
    private Bundle bundle;
    /**
     * Starts with "&", so it only forms a valid query when webViewUrl already has one; for example
     * "page?id=5" becomes "page?id=5&tag=isCallBack".
     */
    private String tag = "&tag=isCallBack";

    @Override
    protected void initTitle() {
        // initData loads webViewUrl, so these extras must be read here, before initData runs.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            webViewUrl = bundle.getString("url");
            titleStr = bundle.getString("title");
        }
    }

    @Override
    protected void initData() {
        webview.addJavascriptInterface(new WebViewJavaScriptInterface(ServiceTableActivity.this, this), "control");
        webview.loadUrl(webViewUrl);
        titleBar.setNavTitle(titleStr);
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                // Calls the page's own finish() script function instead of closing the activity.
                webview.loadUrl("javascript:finish()");
                break;
            default:
                break;
        }
    }

    @Override
    public void navLeftOnclick(View v) {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload needs both the stored url and the web view; a cancelled child result changes
        // nothing.
        if (resultCode == Activity.RESULT_OK && (webViewUrl != null && webview != null)) {
            switch (requestCode) {
                case 100:
                    webview.loadUrl(webViewUrl + tag);
                    break;
                case 101:
                    // For example, status "2" reloads "page?id=5&mFeedBackStatus=2", while a
                    // missing intent or an empty status reloads the plain url.
                    String status = data != null ? data.getStringExtra("mFeedBackStatus") : null;
                    if (!StringUtil.isEmpty(status)) {
                        webview.loadUrl(webViewUrl + "&mFeedBackStatus=" + status);
                    } else {
                        webview.loadUrl(webViewUrl);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void changTitle(final String mTitle) {
        // Posted to the UI thread because titleBar is a view; an empty or null title leaves the
        // current one.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(mTitle)) {
                    titleBar.setNavTitle(mTitle);
                }
            }
        });
    }

    @Override
    public void isFinishActivity(boolean isFinish) {

    }

    @Override
    public void setFeedBackStatus(String status) {

    }
}
