/*
 * Login screen built on the hybrid SDK's web view activity. On creation it records a statistics
 * page start, registers with BaseAppManager, asks UpdateManager to check for an update and loads
 * the H5 login page. loadUrl turns host-less paths into absolute addresses with the configured
 * base URL and syncs cookies for that address before loading. Event-bus subscribers hide the
 * navigation header, resync cookies after a successful login (tag "1030") and handle
 * page-requested back (tag "1033"). The header and back handlers act only when the event's id
 * matches this web view's hash code. A back press exits the whole app only if it comes within two
 * seconds of the previous one.
 */
package com.fentedor.medidoctorcbd.ui.webview;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.baidu.mobstat.StatService;
import com.github.mzule.activityrouter.annotation.Router;
import com.hybridsdk.core.HybridJsCallBack;
import com.hybridsdk.core.HybridWebViewActivity;
import com.hybridsdk.param.ui.HybridParamShowHeader;
import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.rxjava.rxbus.Subscribe;
import com.fentedor.maxim.rxjava.rxbus.annotation.Tag;
import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.event.LoginEvent;
import com.fentedor.medidoctorcbd.common.CookieManagers;
import com.fentedor.medidoctorcbd.common.config.UrlConfig;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.hybrid.param.HybridParamBack;
import com.fentedor.medidoctorcbd.update.UpdateManager;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import common.base.BaseAppManager;

/**
 * 登录界面
 */
@Router("login")
public class LoginWebviewActivity extends HybridWebViewActivity {
    /**
     * Static, so the last press time is shared by every instance of this screen in the process;
     * starting at 0 makes the first press always show the toast.
     */
    private static long DOUBLE_CLICK_TIME = 0L;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatService.onPageStart(this, "登录");
        BaseAppManager.getInstance().addActivity(this);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells the page it is visible again by calling the "$$resume" callback with an empty
        // payload; onPause sends "$$pause" the same way.
        HybridJsCallBack.newInstance(mHybridWebView, "", "$$resume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        HybridJsCallBack.newInstance(mHybridWebView, "", "$$pause");
    }

    private void initData() {
        UpdateManager.getInstance().checkUpdate(this);
        loadUrl(Urls.H5_LOGIN_URL);
    }

    @Override
    public void loadUrl(String url) {
        // A null or empty address is ignored and nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            // A relative path such as "page/login" has no host, so it becomes the base URL
            // followed by "page/login"; an address with a host is kept as given.
            if (TextUtils.isEmpty(Uri.parse(url).getHost())) {
                url = UrlConfig.getBaseUrl() + url;
            }
            // Cookies are synced for the final address before super.loadUrl, so the first request
            // for that page already sees them.
            CookieManagers.getInstance().syncCookie(url);
            super.loadUrl(url);
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(final HybridParamShowHeader paramShowHeader) {
        if (paramShowHeader != null) {
            // The header change is posted through OkHttpManager's delivery executor rather than
            // run directly inside the event callback.
            OkHttpManager.getInstance().getDelivery().execute(new Runnable() {
                @Override
                public void run() {
                    // Events raised by other web views carry a different id and are ignored here.
                    if (paramShowHeader.getWebViewId() == mHybridWebView.hashCode()) {
                        mHybridNavigation.setVisibility(View.GONE);
                        mHybridNavigation.startAnimation(AnimationUtils.loadAnimation(LoginWebviewActivity.this, R.anim.hybrid_top_out));
                    }
                }
            });
        }
    }

    /**
     * 登录成功或者注销消息
     *
     * @param viewEvent
     */
    @Subscribe(tags = {@Tag("1030")})
    public void EventLogin(LoginEvent viewEvent) {
        if (viewEvent != null) {
            boolean isLogin = viewEvent.isLoginSuccess;
            if (isLogin) {
                // After a successful login the cookies are resynced for the page currently shown;
                // a logout event (isLoginSuccess false) changes nothing.
                CookieManagers.getInstance().syncCookie(mHybridWebView.getUrl());
            }
        }
    }

    @Subscribe(tags = @Tag("1033"))
    public void onEventMainThread(final HybridParamBack hybridParamBack) {
        if (hybridParamBack != null) {
            if (hybridParamBack.getHashCode() == mHybridWebView.hashCode()) {
                // A page-requested back steps through web history first and only finishes the
                // activity when there is none left.
                if (mHybridWebView.canGoBack()) {
                    mHybridWebView.goBack();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * 点击退出应用程序
     */
    @Override
    public void onBackPressed() {
        // Example: a press at 10,000 ms after one at 9,000 ms gives 1,000, not above 2,000, so the
        // app exits; a gap of 3,000 shows the toast and restarts the window.
        if ((System.currentTimeMillis() - DOUBLE_CLICK_TIME) > 2000) {
            ToastUtil.showMessage(R.string.exit_app);
            DOUBLE_CLICK_TIME = System.currentTimeMillis();
        } else {
            DoctorApplication.exitApp();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the statistics page opened in onCreate under the same "登录" name.
        StatService.onPageEnd(this, "登录");
    }
}
