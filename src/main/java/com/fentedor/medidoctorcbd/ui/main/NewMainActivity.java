/*
 * Runs the doctor's main screen as a hybrid web page whose address is the configured base URL plus
 * the stored homeUrl path. initView hides the hybrid header and progress bar, registers the
 * activity with BaseAppManager and calls initData. initData starts update checking, chat and
 * NewMainPresenter, then loads the page. Bus subscriptions react to login, header, H5 back,
 * stack-clearing and patient-change events, and lifecycle callbacks pass resume and pause to the
 * page. Back steps through web history before the two-press exit applies.
 */
package com.fentedor.medidoctorcbd.ui.main;

import android.view.KeyEvent;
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
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.ApproveInfoBean;
import com.fentedor.medidoctorcbd.bean.TagBean;
import com.fentedor.medidoctorcbd.bean.event.ClearActivityEvent;
import com.fentedor.medidoctorcbd.bean.event.LoginEvent;
import com.fentedor.medidoctorcbd.chat.utils.IMChatUtils;
import com.fentedor.medidoctorcbd.common.CookieManagers;
import com.fentedor.medidoctorcbd.common.config.UrlConfig;
import com.fentedor.medidoctorcbd.hybrid.param.HybridParamBack;
import com.fentedor.medidoctorcbd.ui.main.contract.NewMainContract;
import com.fentedor.medidoctorcbd.ui.main.presenter.NewMainPresenter;
import com.fentedor.medidoctorcbd.update.UpdateManager;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import common.base.BaseAppManager;

@Router("doctorMain")
public class NewMainActivity extends HybridWebViewActivity implements NewMainContract.view {
    private static long DOUBLE_CLICK_TIME;
    private NewMainContract.presenter mPresenter;
    private String certified;
    private boolean isFirst = true;
    @Override
    protected void initView() {
        super.initView();
        // Starts page statistics that onDestroy ends under the same page name.
        StatService.onPageStart(this,"首页");
        BaseAppManager.getInstance().addActivity(this);
        if (mHybridNavigation != null){
            mHybridNavigation.setVisibility(View.GONE);
        }
        if (mHybridProgressbar != null){
            mHybridProgressbar.setVisibility(View.GONE);
        }
        initData();
    }
    private void initData(){
        UpdateManager.getInstance().checkUpdate(this);
        IMChatUtils.initChat();
        mPresenter = new NewMainPresenter(this,this);
        mPresenter.start();
        mPresenter.setWatchVideoTime();
        // A stored certified value of "2" goes straight to setOffLine. Any other value, including
        // the empty default, first fetches approval info, and getApproveInfoSuccess then calls
        // setOffLine.
        certified = (String) SharedPrefUtils.readTempData(this,"certified","");
        if (certified.equals("2")){
            mPresenter.setOffLine();
        }else {
            mPresenter.getApproveInfo();
        }
        // When no homeUrl has been stored, the clinic homepage path is used.
        loadUrl(UrlConfig.getBaseUrl() + SharedPrefUtils.readTempData(this,"homeUrl",
                "/matrix/homepage.html#/clinic"));
    }

    @Override
    public void loadUrl(String url) {
        // Every page load passes through here, so cookies are synced for the target URL before the
        // web view requests it.
        CookieManagers.getInstance().syncCookie(url);
        super.loadUrl(url);
    }

    @Subscribe(tags = {@Tag("1030")})
    public void EventLogin(LoginEvent viewEvent){
        // On a successful login the home page is reloaded, picking up any homeUrl stored since
        // startup.
        if (viewEvent != null && viewEvent.isLoginSuccess) {
            String homeUrl = UrlConfig.getBaseUrl() + SharedPrefUtils.readTempData(this,"homeUrl",
                    "/matrix/homepage.html#/clinic");
            CookieManagers.getInstance().syncCookie(homeUrl);
            loadUrl(homeUrl);
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(HybridParamShowHeader hybridParamNav) {
        if (hybridParamNav != null){
            // Hiding the header and its slide-out animation are posted through OkHttpManager's
            // delivery executor rather than run inline.
            OkHttpManager.getInstance().getDelivery().execute(new Runnable() {
                @Override
                public void run() {
                    mHybridNavigation.setVisibility(View.GONE);
                    mHybridNavigation.startAnimation(AnimationUtils.loadAnimation(NewMainActivity.this, R.anim.hybrid_top_out));
                }
            });
        }

    }
    /**
     * 监听h5返回键
     */
    @Subscribe(tags = { @Tag("1033") })
    public void onEventMainThread(HybridParamBack hybridParamBack) {
        // Only back events carrying this web view's hash code are handled, so events from other
        // web views are ignored; with no history the event does nothing.
        if (hybridParamBack != null && hybridParamBack.getHashCode() == mHybridWebView.hashCode()) {
            if (mHybridWebView.canGoBack()) {
                mHybridWebView.goBack();
            }
        }
    }

    /**
     * 清空当前回退栈
     */
    @Subscribe(tags = { @Tag("1034") })
    public void onEvent(ClearActivityEvent clearEvent) {
        // Passes the stack-clearing request to BaseAppManager together with this activity.
        if (clearEvent.isClear) {
            BaseAppManager.getInstance().clear(this);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            // Back steps through web history first; only on the first page does the 2000 ms
            // two-press exit apply.
            if (mHybridWebView.canGoBack()){
                mHybridWebView.goBack();
            }else {
                if(System.currentTimeMillis() - DOUBLE_CLICK_TIME > 2000){
                    ToastUtil.showMessage(R.string.exit_app);
                    DOUBLE_CLICK_TIME = System.currentTimeMillis();
                }else {
                    DoctorApplication.exitApp();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Notifies the page of resume through the $$resume JS callback; onPause sends $$pause the
        // same way.
        HybridJsCallBack.newInstance(mHybridWebView,"","$$resume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        HybridJsCallBack.newInstance(mHybridWebView,"","$$pause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatService.onPageEnd(this,"首页");
    }

    @Subscribe(tags = @Tag("1003"))
    public void refreshPatient(TagBean event) {
        // Clears the stack only when the event reports both a change and a request to remove all
        // activities.
        if (event != null && event.isChange() && event.isRemoveAllActivity()) {
            BaseAppManager.getInstance().clear(this);
        }
    }
    @Override
    public void setPresenter(NewMainContract.presenter presenter) {

    }

    @Override
    public void showLoading(String tag) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String tag) {

    }

    @Override
    public void showEmpty(String tag) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void getApproveInfoSuccess(ApproveInfoBean approveInfoBeen) {
        mPresenter.setOffLine();
    }
}
