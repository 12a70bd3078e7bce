/*
 * Shows a payment screen with two QR-code tabs, WX and ZFB, for the order named by the
 * "abstractId" extra. initData reads the extras, builds one QrCodePayFragment per tab and selects
 * the tab matching "type". It then asks the presenter for both code links and for the payment
 * status. The presenter answers through showQrCode, which hands each link to its fragment, and
 * through showOrderStatus, which stores the outcome. That stored outcome is read only when the
 * user leaves, by back key or nav button, to either open the returned route or post a
 * FinishProNoPayEvent.
 */
package com.fentedor.medidoctorcbd.ui.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.FragmentViewPagerAdapter;
import com.fentedor.medidoctorcbd.bean.event.FinishProNoPayEvent;
import com.fentedor.medidoctorcbd.ui.base.BaseActivity;
import com.fentedor.medidoctorcbd.ui.order.contract.QRCodePayContract;
import com.fentedor.medidoctorcbd.ui.order.presenter.QRCodePayPresenter;
import com.fentedor.medidoctorcbd.utils.Utils;

import java.util.ArrayList;
import java.util.List;

@Router(value = "qrCodePay", longExtra = "milliseconds")
public class QRCodePayActivity extends BaseActivity implements QRCodePayContract.view {
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Parallel to tabList: index 0 is the WX fragment and index 1 the ZFB fragment, so addFragment
     * and the tab titles must keep the same order.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private ArrayList<String> tabList = new ArrayList<>();
    private FragmentViewPagerAdapter adapter;
    /**
     * Kept as fields so showQrCode can push each link straight to the right page.
     */
    private QrCodePayFragment wxFragment, zfbFragment;
    private String mServiceName;

    private String abstractId;
    private String jumpUrl;
    private int type;
    private QRCodePayContract.presenter mPresenter;
    private Bundle mBundle;
    /**
     * Passed as the second argument of getPayIsSuccess.
     */
    private static final int MILLISCONDS = 3000;
    /**
     * Stays false until showOrderStatus reports a payment, and decides which exit path
     * refreshNoPayOrder takes.
     */
    private boolean isPaySuccess;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.qr_code_activity;
    }

    @Override
    protected void initTitle() {
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.mTabLayout);
        mViewPager = findViewById(R.id.viewpager);
    }

    @Override
    public void navLeftOnclick(View v) {
        // The nav button takes the same exit path as the back key.
        refreshNoPayOrder();
        finish();
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, type stays 0 so no tab is preselected, and a null abstractId goes to the
        // presenter.
        if (bundle != null) {
            type = bundle.getInt("type");
            abstractId = bundle.getString("abstractId");
            mServiceName = bundle.getString("mServiceName");
            titleBar.setNavTitle(mServiceName);
        }
        // Title order matches the fragment order built in addFragment.
        tabList.add("微信支付");
        tabList.add("支付宝支付");

        addFragment();
        adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), mViewPager, mFragmentList, tabList);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(adapter);
        /** 设置tab动画线指定宽度 */
        Utils.setTabLine(mTabLayout);
        // type 1 selects tab 0 (WX) and type 2 selects tab 1 (ZFB); any other value leaves the
        // pager on its first page.
        switch (type) {
            case 1:
                mTabLayout.getTabAt(0).select();
                break;
            case 2:
                mTabLayout.getTabAt(1).select();
                break;
            default:
                break;
        }
        // The presenter is created after the fragments exist, so showQrCode finds both fragment
        // fields set.
        mPresenter = new QRCodePayPresenter(this, this);
        mPresenter.start();
        mPresenter.getPayQrCodeLink(abstractId);
        mPresenter.getPayIsSuccess(abstractId, MILLISCONDS);
    }

    private void addFragment() {
        wxFragment = new QrCodePayFragment();
        // Each fragment gets a fresh Bundle; the field is reassigned rather than reused, so the
        // two "type" arguments never share one object.
        mBundle = new Bundle();
        mBundle.putInt("type", QrCodePayFragment.WX);
        wxFragment.setArguments(mBundle);
        mFragmentList.add(wxFragment);

        zfbFragment = new QrCodePayFragment();
        mBundle = new Bundle();
        mBundle.putInt("type", QrCodePayFragment.ZFB);
        zfbFragment.setArguments(mBundle);
        mFragmentList.add(zfbFragment);
    }

    private void refreshNoPayOrder() {
        // Only a confirmed payment with a non-empty jumpUrl opens that route; an unpaid order, or
        // a paid one with no url, instead posts an event with isAutoFinish set under tag "1027".
        if (isPaySuccess && !StringUtil.isEmpty(jumpUrl)) {
            Routers.open(this, jumpUrl);
        } else {
            FinishProNoPayEvent event = new FinishProNoPayEvent();
            event.isAutoFinish = true;
            RxBus.getDefault().post("1027", event);
        }
    }

    @Override
    public void showQrCode(String qrWxCode, String qrZfbCode) {
        // Each link goes to the fragment built for that tab, the first to WX and the second to
        // ZFB.
        if (wxFragment != null) {
            wxFragment.updateshowQrCode(qrWxCode);
        }
        if (zfbFragment != null) {
            zfbFragment.updateshowQrCode(qrZfbCode);
        }
    }

    @Override
    public void showOrderStatus(boolean isPay, String jumpUrl) {
        isPaySuccess = isPay;
        this.jumpUrl = jumpUrl;
    }

    @Override
    public void setPresenter(QRCodePayContract.presenter presenter) {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showEmpty(String empty) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.stopInterval();
            mPresenter.unSunbscribe();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so the default handling does not also run
        // after this finish().
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            refreshNoPayOrder();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
