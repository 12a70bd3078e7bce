/*
 * Settings screen whose menu rows and buttons either open other screens or hand off to
 * SettingPresenterPresenter. The presenter handles rating, update checks, cache clearing, logout
 * and base-address switching. initView binds every view and makes the activity their click
 * listener. initData then creates and starts the presenter and fills in the version and cache-size
 * labels, so it relies on initView having run. The presenter calls back through
 * SettingModeContract.view, mainly updateStart and updateStop, which show and hide a loading view
 * around an update check.
 */
package com.fentedor.medidoctorcbd.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.webview.WebViewJsActivity;
import com.fentedor.medidoctorcbd.widget.view.CustomDirMenuView;

/**
 * 设置页面
 */
@Router("setting")
public class SettingActivity extends BaseSwileBackActivity implements SettingModeContract.view {

    private CustomDirMenuView viewRecommendFriends;//推荐给朋友
    private CustomDirMenuView viewFeedBack;//意见反馈
    private CustomDirMenuView viewGiveUsScore;//给个五星
    private CustomDirMenuView viewCheckUpdate;//检查更新
    private CustomDirMenuView viewClearCahche;//清除缓存
    private CustomDirMenuView viewAboutUs;//关于我们
    private Button btnExit;//退出登录
    private Button btnCall;//拨打电话
    private Button btnSelBaseUrl;//切换baseurl

    /**
     * A fresh Bundle is assigned on each about-us click; it only carries that page's arguments.
     */
    private Bundle bundle;
    private SettingModeContract.presenter mPresenter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.setting);
    }

    @Override
    protected void initView() {
        viewRecommendFriends = (CustomDirMenuView) findViewById(R.id.viewRecommendFriends);
        viewFeedBack = (CustomDirMenuView) findViewById(R.id.viewFeedBack);
        viewGiveUsScore = (CustomDirMenuView) findViewById(R.id.viewGiveUsScore);
        viewCheckUpdate = (CustomDirMenuView) findViewById(R.id.viewCheckUpdate);
        viewClearCahche = (CustomDirMenuView) findViewById(R.id.viewClearCahche);
        viewAboutUs = (CustomDirMenuView) findViewById(R.id.viewAboutUs);
        btnExit = (Button) findViewById(R.id.btnExit);
        btnCall = (Button) findViewById(R.id.btnCall);
        btnSelBaseUrl = (Button) findViewById(R.id.btnSelBaseUrl);

        viewRecommendFriends.setOnClickListener(this);
        viewFeedBack.setOnClickListener(this);
        viewGiveUsScore.setOnClickListener(this);
        viewCheckUpdate.setOnClickListener(this);
        viewClearCahche.setOnClickListener(this);
        viewAboutUs.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        btnCall.setOnClickListener(this);
        btnSelBaseUrl.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter is created directly here rather than through setPresenter, which is left
        // empty. start() must follow so that the presenter builds its model before a logout can be
        // confirmed.
        mPresenter = new SettingPresenterPresenter(this,this);
        mPresenter.start();
        //设置当前的版本
        viewCheckUpdate.setRightText("当前版本V"+ AppUtil.getAppVersionName(SettingActivity.this));
        //设置缓存的大小
        viewClearCahche.setRightText(DataManager.getInstance(SettingActivity.this).getCacheSize());

        // The base-address button is hidden on every start, so its case in onClick is reached only
        // if the button is shown again.
        btnSelBaseUrl.setVisibility(View.GONE);
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then the switch routes each known id; any other id is
        // ignored.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.viewRecommendFriends://推荐给朋友
                gotoActivity(RecommendFriendsActivity.class);
                break;
            case R.id.viewFeedBack://意见反馈
                gotoActivity(FeedBackActivity.class);
                break;
            case R.id.viewGiveUsScore://给一个评价
                mPresenter.score();
                break;
            case R.id.viewCheckUpdate://检查更新
                mPresenter.versionUpdate();
                break;
            case R.id.viewClearCahche://清理缓存
                // The menu row is passed in so the presenter can rewrite its cache-size text after
                // clearing.
                mPresenter.clearCache(viewClearCahche);
                break;
            case R.id.viewAboutUs://关于我们
                // Passes the page title and the about-us address to WebViewJsActivity under the
                // "title" and "url" keys.
                bundle = new Bundle();
                bundle.putString("title", "关于我们");
                bundle.putString("url", Urls.ABOUT_US);
                gotoActivity(WebViewJsActivity.class,bundle);
                break;
            case R.id.btnCall://联系我们
                // Opens the dialer with the number held in the call_number string resource.
                AppUtil.actionDial(this,getResources().getString(R.string.call_number));
                break;
            case R.id.btnExit://退出登录
                // This only shows a confirm dialog; the request and the clearing of local data
                // happen in the presenter after the user confirms.
                mPresenter.logoutLogin();
                break;
            case R.id.btnSelBaseUrl://切换API
                mPresenter.selApi(btnSelBaseUrl);
                break;
        }
    }


    /**
     * Left empty; the presenter is held in mPresenter from initData instead.
     */
    @Override
    public void setPresenter(SettingModeContract.presenter presenter) {

    }

    @Override
    public void showLoading(String msg) {
        showLoadView();
    }

    @Override
    public void hideLoading() {
        hideLoadView();
    }

    /**
     * Errors, empty states and network errors produce no feedback on this screen.
     */
    @Override
    public void showError(String msg) {

    }

    @Override
    public void showEmpty(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void updateStart() {
        // Shows the loading view with a fixed message while the update check runs; updateStop
        // hides it.
        showLoadView("正在更新");
    }

    @Override
    public void updateStop() {
        hideLoadView();
    }
}
