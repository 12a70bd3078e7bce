/*
 * Shows the details of an unpaid order and starts QR-code payment. The orderId comes from the
 * intent extras. initData creates the presenter and requests the order, and the presenter's
 * showProNoPayOrder fills the service, payment, user and insurance sections from a ProOrderBean.
 * The screen is registered on RxBus from initTitle to onDestroy. While registered, "1027"-tagged
 * FinishProNoPayEvent messages either close it after a successful payment or reload the same
 * order. Two pay rows open QRCodePayActivity with type 1 or 2.
 */
package com.fentedor.medidoctorcbd.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.rxjava.rxbus.Subscribe;
import com.fentedor.maxim.rxjava.rxbus.annotation.Tag;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.InsuranceAdapter;
import com.fentedor.medidoctorcbd.adapter.OrderVoiceListAdapter;
import com.fentedor.medidoctorcbd.adapter.ServiceItemAdapter;
import com.fentedor.medidoctorcbd.bean.ProOrderBean;
import com.fentedor.medidoctorcbd.bean.event.FinishProNoPayEvent;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.order.contract.ProNoPayOrderContract;
import com.fentedor.medidoctorcbd.ui.order.presenter.ProNoPayOrderPresenter;
import com.fentedor.medidoctorcbd.widget.view.CustomListView;
import com.fentedor.medidoctorcbd.widget.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 未支付订单详情
 */
@Router(value = "proNoPayOrderDetail", boolExtra = "isAutoJump")
public class ProNoPayOrderDetailActivity extends BaseSwileBackActivity implements ProNoPayOrderContract.view, View.OnClickListener {
    protected ImageView ivOrderStatus;
    protected TextView tvServiceInfo, tvServiceName, tvPhone, tvTotalSum, orderInfo, tvComeTime,
            tvIdCard, tvPayMoney, tvInsuranceMoney;
    protected LinearLayout llDescribe, llPayWx, llPayZfb, llQRCodePay;
    protected RelativeLayout orderStatus;
    protected NoScrollGridView gvServiceItem, gvVoice;
    protected ServiceItemAdapter serviceItemAdapter;
    protected OrderVoiceListAdapter mVoiceListAdapter;
    protected CustomListView lvInsurance;
    protected InsuranceAdapter insuranceAdapter;


    protected String orderId;
    protected ProNoPayOrderContract.presenter mPresenter;
    protected View gvLine;
    /**
     * Backing list for mVoiceListAdapter; its contents are replaced whenever voice descriptions
     * are shown.
     */
    protected List<String> mVoiceList = new ArrayList<>();
    /**
     * Last order loaded; null until the first showProNoPayOrder, and jumpQRCode does nothing while
     * it is null.
     */
    protected ProOrderBean mProOrderBean;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.pro_no_pay_order_detail_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.order_details);
        // Registration here pairs with unRegister in onDestroy, so bus events reach only a live
        // screen.
        RxBus.getDefault().register(this);
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    protected void initView() {
        orderInfo = (TextView) findViewById(R.id.orderInfo);
        orderStatus = (RelativeLayout) findViewById(R.id.orderStatus);
        ivOrderStatus = (ImageView) findViewById(R.id.ivOrderStatus);
        gvLine = (View) findViewById(R.id.gvLine);
        tvServiceName = (TextView) findViewById(R.id.tvServiceName);
        gvServiceItem = (NoScrollGridView) findViewById(R.id.gvService);
        tvTotalSum = (TextView) findViewById(R.id.tvTotalSum);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        llDescribe = (LinearLayout) findViewById(R.id.llDescribe);
        gvVoice = (NoScrollGridView) findViewById(R.id.gvVoice);
        tvServiceInfo = (TextView) findViewById(R.id.tvServiceInfo);
        tvComeTime = (TextView) findViewById(R.id.tvComeTime);
        tvIdCard = (TextView) findViewById(R.id.tvIdCard);
        llQRCodePay = (LinearLayout) findViewById(R.id.llQRCodePay);
        llQRCodePay.setOnClickListener(this);
        llPayWx = (LinearLayout) findViewById(R.id.llPayWx);
        llPayZfb = (LinearLayout) findViewById(R.id.llPayZfb);
        llPayWx.setOnClickListener(this);
        llPayZfb.setOnClickListener(this);
        lvInsurance = (CustomListView) findViewById(R.id.lvInsurance);
        tvPayMoney = (TextView) findViewById(R.id.tvPayMoney);
        tvInsuranceMoney = (TextView) findViewById(R.id.tvInsuranceMoney);

        // orderId must be read before initData, because initPresenter requests the order with it;
        // it stays null when there are no extras.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("orderId");
        }
        // The voice adapter is attached before any data arrives, so showUserInfo can call
        // replaceAll on it later.
        initAdapter();
    }

    @Override
    protected void initData() {
        initPresenter();
    }

    private void initAdapter() {
        mVoiceListAdapter = new OrderVoiceListAdapter(this, mVoiceList);
        gvVoice.setAdapter(mVoiceListAdapter);
    }

    protected void initPresenter() {
        mPresenter = new ProNoPayOrderPresenter(this, this);
        mPresenter.start();
        mPresenter.getProNoPayOrder(orderId);
    }

    @Override
    public void setPresenter(ProNoPayOrderContract.presenter presenter) {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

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
    public void showProNoPayOrder(ProOrderBean proOrderBean, boolean isQRcodePay) {
        mProOrderBean = proOrderBean;
        showServiceInfo(proOrderBean);
        showPayInfo(proOrderBean);
        showUserInfo(proOrderBean);
        showInsurance(proOrderBean);
        // The QR row's visibility is changed only when isQRcodePay is true; otherwise it keeps its
        // current state.
        if (isQRcodePay){
            showLlQRCodePay(proOrderBean);
        }
    }

    private void showServiceInfo(ProOrderBean proOrderBean) {
        tvServiceName.setText(proOrderBean.getServiceName());
        // The service grid and its divider are shown only when a service detail list is present.
        if (proOrderBean.getServiceDetail() != null) {// 有服务项目详情
            gvServiceItem.setVisibility(View.VISIBLE);
            gvLine.setVisibility(View.VISIBLE);
            serviceItemAdapter = new ServiceItemAdapter(this, proOrderBean.getServiceDetail());
            gvServiceItem.setAdapter(serviceItemAdapter);
        }

        tvTotalSum.setText(proOrderBean.getServiceAmount().getAmount() + "元");
    }

    private void showUserInfo(ProOrderBean proOrderBean) {
        ImageLoaderHelper.displayImage(proOrderBean.getOrderProcessUrl(), ivOrderStatus, 0);
        tvPhone.setText(proOrderBean.getPatientPhone());
        tvComeTime.setText(proOrderBean.getServiceTime());

        // Text wins over voice: with a description and two voice entries, the text is shown and
        // the voice grid is hidden. Voice is shown only when there is no description and at least
        // one voice entry. With neither, the whole section is hidden.
        if (proOrderBean.getDescription() == null && (proOrderBean.getDescVoiceList() == null || proOrderBean.getDescVoiceList().size() <= 0)) {
            llDescribe.setVisibility(View.GONE);
        } else if (proOrderBean.getDescription() != null) {//文字
            llDescribe.setVisibility(View.VISIBLE);
            tvServiceInfo.setText(proOrderBean.getDescription());
            gvVoice.setVisibility(View.GONE);
        } else if (proOrderBean.getDescVoiceList() != null && proOrderBean.getDescVoiceList().size() > 0) {//语音
            llDescribe.setVisibility(View.VISIBLE);
            tvServiceInfo.setVisibility(View.VISIBLE);


            // Refills the shared list and hands it to the adapter, so a reload shows only the
            // latest voice entries.
            mVoiceList.clear();
            mVoiceList.addAll(proOrderBean.getDescVoiceList());
            mVoiceListAdapter.replaceAll(mVoiceList);
        }
    }

    private void showPayInfo(ProOrderBean proOrderBean) {
        tvInsuranceMoney.setText(proOrderBean.getInsuranceAmount() + "元");
        tvPayMoney.setText(proOrderBean.getRealPayAmount() + "元");
    }

    private void showInsurance(ProOrderBean proOrderBean) {
        // The insurance list is shown only when the order has at least one insurance; the id card
        // text is set either way.
        if (proOrderBean.getInsuranceList().size() > 0) {
            lvInsurance.setVisibility(View.VISIBLE);
            insuranceAdapter = new InsuranceAdapter(this, proOrderBean.getInsuranceList());
            lvInsurance.setAdapter(insuranceAdapter);
        }
        tvIdCard.setText(proOrderBean.getIdCard());
    }

    private void showLlQRCodePay(ProOrderBean proOrderBean) {
        if (proOrderBean.isShowQrBtn()) {
            llQRCodePay.setVisibility(View.VISIBLE);
        } else {
            llQRCodePay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llPayWx:
                jumpQRCode(1);
                break;
            case R.id.llPayZfb:
                jumpQRCode(2);
                break;
        }
    }

    /**
     * Type 1 comes from llPayWx and type 2 from llPayZfb. The order's abstractId and service name
     * travel with it in the bundle.
     */
    private void jumpQRCode(int type) {
        if (mProOrderBean != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            bundle.putString("abstractId", mProOrderBean.getAbstractId());
            bundle.putString("mServiceName", mProOrderBean.getServiceName());
            gotoActivity(QRCodePayActivity.class, bundle);
        }
    }

    /**
     * 支付成功时关闭界面，否则在自动结束时重新加载订单
     */
    @Subscribe(tags = {@Tag("1027")})
    public void onEvent(FinishProNoPayEvent eventA) {
        // A successful payment takes precedence over auto-finish. A null event, or one with
        // neither flag set, changes nothing.
        if (eventA != null && eventA.isPaySuccess) {
            finish();
        } else if (eventA != null && eventA.isAutoFinish) {
            // Reloads the same order, so the presenter calls showProNoPayOrder again with fresh
            // data.
            mPresenter.getProNoPayOrder(orderId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unRegister(this);
    }
}
