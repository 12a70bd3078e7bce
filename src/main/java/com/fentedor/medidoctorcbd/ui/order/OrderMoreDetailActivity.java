/*
 * Shows the detail page for one order, opened through the orderMoreDetail route. initData reads
 * the order id and a model code from the launching intent, then builds an OrderMoreDetailPresenter
 * and asks it for that order. The contract callback showOrderMoreDetail renders the returned
 * OrderMoreBean in three passes: order info, payment info and insurance. The model code chooses
 * between a service-package layout and a merchandise layout. The doctor route taken from the bean
 * is kept in a field so that later clicks on the doctor or merchant row can open it.
 */
package com.fentedor.medidoctorcbd.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.InsuranceAdapter;
import com.fentedor.medidoctorcbd.adapter.ServiceEnsureAdapter;
import com.fentedor.medidoctorcbd.adapter.ServiceItemAdapter;
import com.fentedor.medidoctorcbd.bean.OrderMoreBean;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.order.contract.OrderMoreDetailContract;
import com.fentedor.medidoctorcbd.ui.order.presenter.OrderMoreDetailPresenter;
import com.fentedor.medidoctorcbd.widget.view.CustomListView;
import com.fentedor.medidoctorcbd.widget.view.NoScrollGridView;

@Router(value = "orderMoreDetail")
public class OrderMoreDetailActivity extends BaseSwileBackActivity implements OrderMoreDetailContract.view {
    private ScrollView scrollView;
    private TextView tvServiceName;
    private NoScrollGridView gvService;
    private TextView tvServiceDoctor;
    private TextView tvServiceTime;
    private View viewOrderInfor;
    private RelativeLayout llAssuranceInfo,llPayInfo;
    private LinearLayout includeMerchantOrderInfo;
    private LinearLayout includeOrderInfor;
    private CustomListView lvServiceInsurance;
    private TextView tvServiceMoney;
    private TextView tvOrderNum;
    private TextView tvPayWay;
    private TextView tvInsuranceMoney;
    private TextView tvPayMoney;
    private CustomListView lvInsurance;
    private TextView tvIdCard;
    private TextView merchandiseName;
    private TextView tvMerchandiseName;
    private TextView tvMerchandisePrice;
    private TextView tvMerchantName;
    private TextView tvOrderCode;
    private OrderMoreDetailPresenter mPresenter;
    /**
     * Order id handed to the presenter; it stays null when the intent carries no extras.
     */
    private String orderId;
    private ServiceItemAdapter serviceItemAdapter;
    private ServiceEnsureAdapter serviceEnsureAdapter;
    private InsuranceAdapter insuranceAdapter;
    /**
     * Set from each loaded bean in showOrderInfo and read by onClick; it is null until the first
     * bean has been shown.
     */
    private String doctorDetailRoute;
    private LinearLayout llMerchantName;
    /**
     * Layout selector read by showOrderInfo and showMerchandiseInfo: "0" and "4" pick the
     * merchandise layout, and any other value picks the service-package layout.
     */
    private String model;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.order_more_infor_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.more_infor);
    }

    @Override
    protected void initView() {
        scrollView = findViewById(R.id.scrollView);
        tvServiceName = findViewById(R.id.tvServiceName);
        gvService = findViewById(R.id.gvService);
        tvServiceDoctor = findViewById(R.id.tvServiceDoctor);
        tvServiceTime = findViewById(R.id.tvServiceTime);
        viewOrderInfor = findViewById(R.id.viewOrderInfor);
        llAssuranceInfo = findViewById(R.id.llAssuranceInfo);
        llPayInfo = findViewById(R.id.llPayInfo);
        includeMerchantOrderInfo = findViewById(R.id.includeMerchantOrderInfo);
        includeOrderInfor = findViewById(R.id.includeOrderInfor);
        lvServiceInsurance = findViewById(R.id.lvServiceInsurance);
        tvServiceMoney = findViewById(R.id.tvServiceMoney);
        tvOrderNum = findViewById(R.id.tvOrderNum);
        tvPayWay = findViewById(R.id.tvPayWay);
        tvInsuranceMoney = findViewById(R.id.tvInsuranceMoney);
        tvPayMoney = findViewById(R.id.tvPayMoney);
        lvInsurance = findViewById(R.id.lvInsurance);
        tvIdCard = findViewById(R.id.tvIdCard);
        merchandiseName = findViewById(R.id.merchandiseName);
        tvMerchandiseName = findViewById(R.id.tvMerchandiseName);
        tvMerchandisePrice = findViewById(R.id.tvMerchandisePrice);
        tvMerchantName = findViewById(R.id.tvMerchantName);
        tvOrderCode = findViewById(R.id.tvOrderCode);
        llMerchantName = findViewById(R.id.llMerchantName);
        tvServiceDoctor.setOnClickListener(this);
        llMerchantName.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            orderId = mBundle.getString("abstractId");
            // Falls back to "1", the service-package layout, when the extra is missing.
            model = mBundle.getString("model","1");
            MaxLog.e(orderId);
        }
        // Called whether or not extras were present, so the fetch is issued even when orderId was
        // never set.
        initPresenter();
    }

    /**
     * start() runs first, then getOrderMoreDetail is called with whatever orderId initData found.
     */
    private void initPresenter() {
        mPresenter = new OrderMoreDetailPresenter(this, this);
        mPresenter.start();
        mPresenter.getOrderMoreDetail(orderId);
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llMerchantName:
            // Both rows display getPartyBName in their respective layouts, so both open the same
            // doctorDetailRoute.
            case R.id.tvServiceDoctor:
                // Skipped while the route is empty, for example before any bean has been shown.
                if (!StringUtil.isEmpty(doctorDetailRoute)) {
                    Routers.open(this, doctorDetailRoute);
                }
                break;
        }
    }

    @Override
    public void showOrderMoreDetail(OrderMoreBean detailBean) {
        // Order matters: showOrderInfo hides llPayInfo and llAssuranceInfo for merchandise orders.
        // showPayInfo and showInsurance run afterwards and set them VISIBLE again when the bean
        // has pay info or insurance entries.
        showOrderInfo(detailBean);
        showPayInfo(detailBean);
        showInsurance(detailBean);
    }

    private void showOrderInfo(OrderMoreBean detailBean) {
        scrollView.setVisibility(View.VISIBLE);
        doctorDetailRoute = detailBean.getDoctorDetailRoute();
        // Example: model "1" takes this branch and fills the service-package views, while "0" or
        // "4" goes to the else branch.
        if (!model.equals("0") && !model.equals("4")){
            tvServiceName.setText(detailBean.getServePackName());
            // When the service list is null or empty, the grid and its divider keep their
            // visibility from the layout.
            if (detailBean.getServiceDetail() != null && detailBean.getServiceDetail().size() > 0){
                viewOrderInfor.setVisibility(View.VISIBLE);
                gvService.setVisibility(View.VISIBLE);
                serviceItemAdapter = new ServiceItemAdapter(this, detailBean.getServiceDetail());
                gvService.setAdapter(serviceItemAdapter);
            }

            // Appends the yuan sign to the amount, so an amount of 200 displays as 200元.
            tvServiceMoney.setText(detailBean.getServePackPrice().getAmount() + "元");
            tvServiceDoctor.setText(detailBean.getPartyBName());
            tvServiceTime.setText(detailBean.getServeTime());
            tvOrderNum.setText(detailBean.getId());
            showUserInsurance(detailBean);
        }else {
            // Swaps the service-package block for the merchandise block and hides the pay and
            // assurance sections.
            includeOrderInfor.setVisibility(View.GONE);
            includeMerchantOrderInfo.setVisibility(View.VISIBLE);
            llPayInfo.setVisibility(View.GONE);
            llAssuranceInfo.setVisibility(View.GONE);
            showMerchandiseInfo(detailBean);
        }
    }

    private void showUserInsurance(OrderMoreBean detailBean) {
        // The patient insurance list is populated and shown only when it is non-null and
        // non-empty.
        if (detailBean.getPatInsuranceList() != null && detailBean.getPatInsuranceList().size() > 0) {
            lvServiceInsurance.setVisibility(View.VISIBLE);
            serviceEnsureAdapter = new ServiceEnsureAdapter(this, detailBean.getPatInsuranceList());
            lvServiceInsurance.setAdapter(serviceEnsureAdapter);
        }
    }

    private void showPayInfo(OrderMoreBean detailBean) {
        // Pay method and amounts are filled only when the bean's flag is set; otherwise llPayInfo
        // keeps whatever visibility it already has.
        if (detailBean.isShowPayInfo()) {
            llPayInfo.setVisibility(View.VISIBLE);
            tvPayWay.setText(detailBean.getPaymentMethod());
            tvPayMoney.setText(detailBean.getRealPayAmount());
            tvInsuranceMoney.setText(detailBean.getInsuranceAmount());
        }
    }

    private void showInsurance(OrderMoreBean detailBean) {
        if (detailBean.getInsuranceList() != null && detailBean.getInsuranceList().size() > 0) {
            llAssuranceInfo.setVisibility(View.VISIBLE);
            lvInsurance.setVisibility(View.VISIBLE);
            insuranceAdapter = new InsuranceAdapter(this, detailBean.getInsuranceList());
            lvInsurance.setAdapter(insuranceAdapter);
        }
        // The ID card is written even when there is no insurance list.
        tvIdCard.setText(detailBean.getIdCard());
    }


    private void showMerchandiseInfo(OrderMoreBean detailBean) {
        // Model "4" relabels the merchandise heading with a service-item caption; model "0" keeps
        // the layout's own text.
        if (model.equals("4"))
            merchandiseName.setText("服务项");
        tvMerchandiseName.setText(detailBean.getServePackName());
        tvMerchandisePrice.setText(detailBean.getServePackPrice().getAmount() + "元");
        tvMerchantName.setText(detailBean.getPartyBName());
        tvOrderCode.setText(detailBean.getId());
    }

    @Override
    public void setPresenter(OrderMoreDetailContract.presenter presenter) {

    }

    @Override
    public void showLoading(String msg) {
        showLoadView();
    }

    @Override
    public void hideLoading() {
        hideLoadView();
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


}
