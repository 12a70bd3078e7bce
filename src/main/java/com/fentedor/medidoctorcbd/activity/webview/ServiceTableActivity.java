/*
 * Hosts an H5 ordering page whose URL and title arrive as intent extras, with a JavaScript bridge
 * named control that reports back through the WebCallback methods. The back button finishes with
 * RESULT_OK, while the close button asks the page itself to run finish(). When a launched screen
 * returns RESULT_OK, onActivityResult reloads the same URL and adds a query parameter chosen by
 * the request code.
 */
package com.fentedor.medidoctorcbd.activity.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseWebViewActivity;
import com.fentedor.medidoctorcbd.callback.WebCallback;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.view.webview.MyWebView;
import com.fentedor.medidoctorcbd.webview.widget.WebViewJavaScriptInterface;

/**
 * 描    述：服务下单H5
 */

public class ServiceTableActivity extends BaseWebViewActivity implements View.OnClickListener, WebCallback {
    private String url;
    protected TextView titleView;
    protected ImageButton backButton;
    private String title;
    protected Button closeButton;
    private Bundle extras;
    /**
     * Starts with & so it extends a query string that url already has; request code 0X64 reloads
     * the page with this suffix appended.
     */
    private String callbackSuffix = "&tag=isCallBack";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_presciption_webview);
        initView();
    }

    @Override
    protected void initView() {
        initData();
        // Missing extras leave url and title null, and both are still passed on to loadUrl and
        // setText below.
        extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("url");
            title = extras.getString("title");
        }

        webView = (MyWebView) findViewById(R.id.web_view);
        webView.addJavascriptInterface(new WebViewJavaScriptInterface(this, this), "control");
        webView.setProgressbar();
        webView.loadUrl(url);
        titleView.setText(title);
    }

    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.text_view_title);
        backButton = (ImageButton) findViewById(R.id.button_back);
        closeButton = (Button) findViewById(R.id.button_close);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                // The caller receives RESULT_OK on every back press, whatever happened in the
                // page.
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.button_close:
                // 执行关闭
                webView.loadUrl("javascript:finish()");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored unless they are RESULT_OK and both url and the web view exist;
        // request codes other than 0X64 and 0X65 fall through the empty default.
        if (resultCode == RESULT_OK && (null != url && webView != null)) {
            switch (requestCode) {
                case 0X64:
                    webView.loadUrl(url + callbackSuffix);
                    break;
                case 0X65:
                    // Example: a returned status of 1 reloads url + "&mFeedBackStatus=1", while a
                    // missing intent or an empty status reloads the bare url.
                    String mFeedBackStatus = data != null ? data.getStringExtra("mFeedBackStatus") : null;
                    if (!StringUtil.isEmpty(mFeedBackStatus)) {
                        webView.loadUrl(url + "&mFeedBackStatus=" + mFeedBackStatus);

                    } else {
                        webView.loadUrl(url);
                    }
                    break;
                default:
            }
        }
    }

    @Override
    public void showMessage(String s) {
        // runOnUiThread lets the bridge report from any thread; the runnable runs at once when
        // already on the UI thread and is posted otherwise.
        runOnUiThread(new ServiceMessageRunnable(this, s));
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onTitleChanged(String title) {

    }
}
