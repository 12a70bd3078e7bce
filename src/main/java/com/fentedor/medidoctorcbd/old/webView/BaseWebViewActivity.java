/*
 * Base screen that shows the service_table_activity layout and looks up its web view and commit
 * button in initView, so subclasses can use the protected fields. Title and data setup are left
 * empty here.
 */
package com.fentedor.medidoctorcbd.old.webView;

import android.view.View;
import android.widget.Button;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;

public class BaseWebViewActivity extends BaseSwileBackActivity {
    protected MyWebView webview;
    protected Button btnCommit;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.service_table_activity;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        webview = (MyWebView) findViewById(R.id.webview);
        btnCommit = (Button) findViewById(R.id.btnCommit);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected View getTargetView() {
        // Supplies no target view to the base class.
        return null;
    }
}
