/*
 * Hosts a web page whose address comes from the "url" intent extra, inside a SafeWebView and
 * progress bar that the base class sets up through initWebview. There is no native title bar, so
 * initTitle and changeTitle do nothing. The back key is consumed here in every case: it steps back
 * in the page while backStatus is false, and once setBackStatus(true) is called it does nothing at
 * all.
 */
package com.fentedor.medidoctorcbd.ui.webview;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.github.mzule.activityrouter.annotation.Router;
import com.hybridsdk.widget.SafeWebView;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.jsbridge.NativeCallBack;
import com.fentedor.medidoctorcbd.ui.base.BaseWebViewActivity;

/**
 * 病人标签管理
 */
@Router("labelWebView")
public class LabelManagerActivity extends BaseWebViewActivity implements NativeCallBack {

    private ProgressBar mProgressBar;
    private SafeWebView webView;
    /**
     * Only setBackStatus changes this; onKeyDown reads it each time the back key arrives.
     */
    private boolean backStatus; //默认为false

    private String webUrl;
    private Bundle bundle;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.label_manager_activity;
    }

    @Override
    protected void initTitle() {  //没有标题

    }

    @Override
    protected void initView() {
        webView = (SafeWebView) findViewById(R.id.mWebView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        initWebview(webView, mProgressBar);
    }

    @Override
    protected void initData() {
        // Without extras webUrl stays null, and that null is still passed to loadUrl.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            webUrl = bundle.getString("url");
        }
        loadUrl(webUrl);
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void changeTitle(String title) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        // 返回键总是被消费，backStatus为false时网页后退
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // When backStatus is true the key is still consumed below, so the back key neither
            // navigates the page nor closes the activity.
            if (!backStatus) {
                goBack();
            }
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    /**
     * Setting true turns the back key into a no-op for this screen; setting false restores
     * page-history back.
     */
    public void setBackStatus(boolean backStatus) {
        this.backStatus = backStatus;
    }
}
