/*
 * Shows a web page inside a SafeWebView under a title bar. initData must run after initView,
 * because it passes the web view and progress bar that initView looks up to initWebview before
 * loading the URL taken from the intent's "url" extra. The title starts as a fixed string and is
 * replaced each time changeTitle is called back.
 */
package com.fentedor.medidoctorcbd.ui.pro.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.github.mzule.activityrouter.annotation.Router;
import com.hybridsdk.widget.SafeWebView;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ui.base.BaseWebViewActivity;

@Router("placeOrder")
public class ProServiceListActivity extends BaseWebViewActivity{

    private SafeWebView serviceSelWebView;
    private String serviceSelUrl;
    private ProgressBar mProgressBar;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.pro_submit_order_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle("服务下单");
    }

    @Override
    protected void initView() {
        serviceSelWebView = (SafeWebView) findViewById(R.id.serviceSelWebView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, or without a "url" key, the field stays null and that null is still
            // passed to loadUrl.
            serviceSelUrl = bundle.getString("url");
        }
        initWebview(serviceSelWebView, mProgressBar);
        loadUrl(serviceSelUrl);
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    /**
     * 回调方法改变标题
     * @param title
     */
    @Override
    public void changeTitle(String title) {
        titleBar.setNavTitle(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
