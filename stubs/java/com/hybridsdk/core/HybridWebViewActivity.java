/* Stand-in for the hybrid WebView SDK (com.hybridsdk), which is not served: written from the app's call sites. */
package com.hybridsdk.core;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.support.v7.app.AppCompatActivity;

import com.hybridsdk.param.ui.HybridParamShowHeader;
import com.hybridsdk.widget.SafeWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * Screen that shows one hybrid page: a native header (back button and title), a progress bar
 * and a SafeWebView wired to HybridWebViewClient, all built in code. It registers itself on the
 * BusProvider bus while alive, so subclasses can subscribe to bridge events. Subclasses call
 * loadUrl and may extend initView.
 */
public class HybridWebViewActivity extends AppCompatActivity {
    protected SafeWebView mHybridWebView;
    protected LinearLayout mHybridNavigation;
    protected TextView mHybridTitle;
    protected View mHybridBack;
    protected ProgressBar mHybridProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HybridManager.setContext(this);
        initView();
        BusProvider.getDefault().register(this);
    }

    /** Builds the content view: header, progress bar and web view. */
    protected void initView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        mHybridNavigation = new LinearLayout(this);
        mHybridNavigation.setOrientation(LinearLayout.HORIZONTAL);
        mHybridNavigation.setGravity(Gravity.CENTER_VERTICAL);
        mHybridNavigation.setBackgroundColor(Color.WHITE);

        TextView back = new TextView(this);
        back.setText("\u2039");
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        back.setTextColor(Color.DKGRAY);
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mHybridBack = back;
        mHybridNavigation.addView(back, new LinearLayout.LayoutParams(dp(48), dp(48)));

        mHybridTitle = new TextView(this);
        mHybridTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mHybridTitle.setTextColor(Color.BLACK);
        mHybridTitle.setSingleLine(true);
        mHybridTitle.setEllipsize(TextUtils.TruncateAt.END);
        mHybridTitle.setGravity(Gravity.CENTER);
        mHybridNavigation.addView(mHybridTitle, new LinearLayout.LayoutParams(0, dp(48), 1f));
        // keeps the title centred against the back button
        mHybridNavigation.addView(new View(this), new LinearLayout.LayoutParams(dp(48), dp(48)));
        root.addView(mHybridNavigation, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mHybridProgressbar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        mHybridProgressbar.setMax(100);
        root.addView(mHybridProgressbar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(2)));

        mHybridWebView = new SafeWebView(this);
        root.addView(mHybridWebView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        initWebView(mHybridWebView);
    }

    /** JS on, UTF-8, DOM storage, user agent "&lt;default&gt;-&lt;version&gt;-&lt;app name&gt;", the hybrid client. */
    protected void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        StringBuilder userAgent = new StringBuilder(String.valueOf(settings.getUserAgentString()));
        if (!TextUtils.isEmpty(HybridManager.getVersion())) {
            userAgent.append("-").append(HybridManager.getVersion());
        }
        if (!TextUtils.isEmpty(HybridManager.getAppName())) {
            userAgent.append("-").append(HybridManager.getAppName());
        }
        settings.setUserAgentString(userAgent.toString());
        webView.setWebViewClient(new HybridWebViewClient(webView));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mHybridProgressbar != null) {
                    mHybridProgressbar.setProgress(newProgress);
                    mHybridProgressbar.setAlpha(newProgress >= 100 ? 0f : 1f);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mHybridTitle != null && title != null && !title.startsWith("http")) {
                    mHybridTitle.setText(title);
                }
            }
        });
    }

    public void loadUrl(String url) {
        if (mHybridWebView != null && !TextUtils.isEmpty(url)) {
            mHybridWebView.loadUrl(url);
        }
    }

    /** Shows the header when the event is for this screen's web view; the title is optional. */
    public void onEventMainThread(final HybridParamShowHeader paramShowHeader) {
        if (paramShowHeader == null || mHybridWebView == null
                || paramShowHeader.getWebViewId() != mHybridWebView.hashCode()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mHybridNavigation != null) {
                    mHybridNavigation.setVisibility(View.VISIBLE);
                }
                if (mHybridTitle != null && !TextUtils.isEmpty(paramShowHeader.getTitle())) {
                    mHybridTitle.setText(paramShowHeader.getTitle());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (mHybridWebView != null && mHybridWebView.canGoBack()) {
            mHybridWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mHybridWebView != null) {
            mHybridWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mHybridWebView != null) {
            mHybridWebView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        BusProvider.getDefault().unRegister(this);
        if (mHybridWebView != null) {
            ViewGroup parent = (ViewGroup) mHybridWebView.getParent();
            if (parent != null) {
                parent.removeView(mHybridWebView);
            }
            mHybridWebView.stopLoading();
            mHybridWebView.destroy();
            mHybridWebView = null;
        }
        super.onDestroy();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
