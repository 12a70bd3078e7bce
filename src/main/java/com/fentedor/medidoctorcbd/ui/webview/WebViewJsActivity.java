package com.fentedor.medidoctorcbd.ui.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.github.mzule.activityrouter.annotation.Router;
import com.hybridsdk.widget.SafeWebView;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ui.base.BaseWebViewActivity;

import java.lang.ref.WeakReference;

/**
 * Plain bridged web page for the "webview" route and for native links (about us, insurance, the
 * picture-label page of a referral). Extras: "url" and an optional "title"; the page may change
 * the title. Back walks the page history first. The page can hand a choice back to the opener
 * (SelectLabel, applyReferral) or close the screen (finisActivity).
 */
@Router("webview")
public class WebViewJsActivity extends BaseWebViewActivity {
    /** The web view of the newest open page, for screens that refresh it after their own work. */
    private static WeakReference<SafeWebView> sCurrentWebView = new WeakReference<>(null);

    private SafeWebView webView;
    private ProgressBar mProgressBar;
    private String webUrl;
    private String title;

    /**
     * The web view of the newest open instance, or null when none is open.
     */
    public static SafeWebView getCurrentWebView() {
        return sCurrentWebView.get();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.common_webview_activity;
    }

    @Override
    protected void initTitle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            webUrl = bundle.getString("url");
            title = bundle.getString("title");
        }
        if (titleBar != null && !StringUtil.isBlank(title)) {
            titleBar.setNavTitle(title);
        }
    }

    @Override
    protected void initView() {
        webView = (SafeWebView) findViewById(R.id.mWebView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        initWebview(webView, mProgressBar);
        sCurrentWebView = new WeakReference<>(webView);
    }

    @Override
    protected void initData() {
        loadUrl(webUrl);
    }

    @Override
    protected View getTargetView() {
        return webView;
    }

    /**
     * The page's title; a blank one keeps the current title.
     */
    @Override
    public void changeTitle(String title) {
        if (titleBar != null && !StringUtil.isBlank(title)) {
            titleBar.setNavTitle(title);
        }
    }

    /**
     * The title bar's back button walks the page history before closing.
     */
    @Override
    public void navLeftOnclick(View v) {
        goBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A label picked on the picture-label page: returned to the opener as "tagName".
     */
    public void SelectLabel(String tagName) {
        Intent data = new Intent();
        data.putExtra("tagName", tagName);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * A doctor picked for a referral on the doctor list: returned to the opener as "doctorId" and
     * "realname".
     */
    public void applyReferral(String doctorId, String realname) {
        Intent data = new Intent();
        data.putExtra("doctorId", doctorId);
        data.putExtra("realname", realname);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Closes the page once its flow is done, telling the opener it succeeded.
     */
    public void finisActivity() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (sCurrentWebView.get() == webView) {
            sCurrentWebView = new WeakReference<>(null);
        }
        super.onDestroy();
    }
}
