/*
 * Generic hybrid page screen: it takes an address from the "url" extra, registers with
 * BaseAppManager and loads it when created. loadUrl prefixes host-less paths with the configured
 * base URL and syncs cookies for the final address before loading. Event-bus subscribers hide the
 * navigation header and handle page-requested back (tag "1033"), acting only when the event's id
 * equals this web view's hash code. Resume and pause are forwarded to the page as "$$resume" and
 * "$$pause" callbacks.
 */
package com.fentedor.medidoctorcbd.ui.webview;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.github.mzule.activityrouter.annotation.Router;
import com.hybridsdk.core.HybridJsCallBack;
import com.hybridsdk.core.HybridWebViewActivity;
import com.hybridsdk.param.ui.HybridParamShowHeader;
import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.rxjava.rxbus.Subscribe;
import com.fentedor.maxim.rxjava.rxbus.annotation.Tag;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.common.CookieManagers;
import com.fentedor.medidoctorcbd.common.config.UrlConfig;
import com.fentedor.medidoctorcbd.hybrid.param.HybridParamBack;

import common.base.BaseAppManager;

/**
 * 根据传入的url加载的混合网页界面
 */
@Router("doctorHybridWebView")
public class NativeWebViewActivity extends HybridWebViewActivity {
    /**
     * Stays null when the intent has no extras or no "url" key.
     */
    private String url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseAppManager.getInstance().addActivity(this);
        initData();
    }

    private void initData() {
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            url = arguments.getString("url");
        }
        // With a null or empty url the overridden loadUrl below returns without loading anything.
        loadUrl(url);
    }

    @Override
    public void loadUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Example: "app/index" has no host and becomes the base URL plus "app/index"; a full
            // address with a host is left as is.
            if (TextUtils.isEmpty(Uri.parse(url).getHost())) {
                url = UrlConfig.getBaseUrl() + url;
            }
            // Syncing before super.loadUrl lets the first request for the page carry the cookies.
            CookieManagers.getInstance().syncCookie(url);
            super.loadUrl(url);
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(final HybridParamShowHeader paramShowHeader) {
        if (paramShowHeader != null) {
            // The header change runs through OkHttpManager's delivery executor instead of directly
            // in the event callback.
            OkHttpManager.getInstance().getDelivery().execute(new Runnable() {
                @Override
                public void run() {
                    // Only the web view that raised the event hides its header; other instances
                    // see a different hash code.
                    if (paramShowHeader.getWebViewId() == mHybridWebView.hashCode()) {
                        mHybridNavigation.setVisibility(View.GONE);
                        mHybridNavigation.startAnimation(AnimationUtils.loadAnimation(NativeWebViewActivity.this, R.anim.hybrid_top_out));
                    }
                }
            });
        }
    }

    @Subscribe(tags = @Tag("1033"))
    public void onEventMainThread(final HybridParamBack hybridParamBack) {
        if (hybridParamBack != null) {
            // Back first walks the page history; when none is left the whole screen finishes.
            if (hybridParamBack.getHashCode() == mHybridWebView.hashCode()) {
                if (mHybridWebView.canGoBack()) {
                    mHybridWebView.goBack();
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets page scripts react to the screen becoming visible; onPause sends "$$pause" the same
        // way.
        HybridJsCallBack.newInstance(mHybridWebView, "", "$$resume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        HybridJsCallBack.newInstance(mHybridWebView, "", "$$pause");
    }
}
