/*
 * Shows an order page in a SafeWebView from the intent's "url" extra and listens on the RxBus for
 * the order-submission event. It registers with the bus while the title is set up and unregisters
 * in onDestroy, so events tagged "1016" reach onEvent only between those two points. One event can
 * close this screen, open the unpaid-order screen with its orderId, or do both.
 */
package com.fentedor.medidoctorcbd.ui.pro.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.github.mzule.activityrouter.annotation.Router;
import com.hybridsdk.widget.SafeWebView;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.rxjava.rxbus.Subscribe;
import com.fentedor.maxim.rxjava.rxbus.annotation.Tag;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.event.FinishProSubmitEvent;
import com.fentedor.medidoctorcbd.ui.base.BaseWebViewActivity;
import com.fentedor.medidoctorcbd.ui.order.NoPayOrderActivity;

@Router("proCommitOrder")
public class ProSubmitOrderActivity extends BaseWebViewActivity {

    private SafeWebView serviceSelWebView;
    private String serviceSelUrl;
    private ProgressBar mProgressBar;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.pro_submit_order_activity;
    }

    @Override
    protected void initTitle() {
        // Paired with the unRegister call in onDestroy, so the subscription lasts only as long as
        // this activity.
        RxBus.getDefault().register(this);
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
            // A missing extra leaves the URL null before it is passed to loadUrl.
            serviceSelUrl = bundle.getString("url");
        }
        initWebview(serviceSelWebView, mProgressBar);
        loadUrl(serviceSelUrl);
    }


    /**
     * 订单提交完成之后
     */
    @Subscribe(tags = {@Tag("1016")})
    public void onEvent(FinishProSubmitEvent eventA) {
        // The two checks are independent and finish() does not return early, so an event with
        // isFinish true and a non-empty orderId both closes this screen and opens
        // NoPayOrderActivity with that orderId.
        if (eventA != null && eventA.isFinish) {
            finish();
        }
        if (eventA != null && !TextUtils.isEmpty(eventA.orderId)) {
            Bundle bundle = new Bundle();
            bundle.putString("orderId", eventA.orderId);
            gotoActivity(NoPayOrderActivity.class, bundle);
        }
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    /**
     * 回调方法改变标题
     *
     * @param title
     */
    @Override
    public void changeTitle(String title) {
        titleBar.setNavTitle(title);
    }

    @Override
    protected void onPause() {
        AppUtil.closeInputMethod(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unRegister(this);
    }

}
