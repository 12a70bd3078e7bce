/*
 * Lets the user pick insurance for the order given by the "abstractId" extra, enter an ID card
 * number, and submit the order. The presenter loads the insurance list and pushes results back
 * through the view methods, including the ID card and the formatted price. Each selection change
 * in the adapter rebuilds the list of chosen IDs and asks for a new price. The pay button,
 * throttled to one tap per two seconds, sends the chosen IDs, the order ID and the ID card text.
 * The activity stays registered on RxBus until onDestroy so a close event under tag "1032" can
 * finish it.
 */
package com.fentedor.medidoctorcbd.ui.order;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.rxjava.rxbus.Subscribe;
import com.fentedor.maxim.rxjava.rxbus.annotation.Tag;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.RxView.RxView;
import com.fentedor.medidoctorcbd.adapter.PayBuyInsuranceAdapter;
import com.fentedor.medidoctorcbd.bean.InsuranceBean;
import com.fentedor.medidoctorcbd.bean.event.CloseActivityEvent;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.order.contract.BuyInsuranceContract;
import com.fentedor.medidoctorcbd.ui.order.presenter.BuyInsurancePresenter;
import com.fentedor.medidoctorcbd.utils.Utils;
import com.fentedor.medidoctorcbd.widget.view.CustomListView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@Router("buyInsurance")
public class BuyInsuranceActivity extends BaseSwileBackActivity implements PayBuyInsuranceAdapter.UpdateInsuranceCallBack, BuyInsuranceContract.view {

    private EditText edIdCard;
    private CustomListView lvInsurance;
    private Button btnPay;
    private TextView tvPayMoney;
    private PayBuyInsuranceAdapter insuranceAdapter;
    private BuyInsuranceContract.presenter mPresenter;

    /**
     * Insurance beans received from the presenter; selectInsurance reads their isSelect flags.
     */
    private ArrayList<InsuranceBean> mInsuranceList = new ArrayList<>();
    /**
     * IDs of the chosen insurances as strings, rebuilt before each price request and each submit.
     */
    private ArrayList<String> mInsuranceId = new ArrayList<>();
    private String abstractId;
    private boolean isFirst = true;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_buy_insurance;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle("订单确认");
    }

    @Override
    protected void initView() {
        // Paired with unRegister in onDestroy so the "1032" close event can finish this screen.
        RxBus.getDefault().register(this);
        lvInsurance = (CustomListView) findViewById(R.id.lvInsurance);
        btnPay = (Button) findViewById(R.id.btnPay);
        tvPayMoney = (TextView) findViewById(R.id.tvPayMoney);
        edIdCard = (EditText) findViewById(R.id.edIdCard);
        repeatClick();
    }

    @Override
    protected void initData() {
        // abstractId stays null without extras and is passed on as is to every presenter call.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            abstractId = bundle.getString("abstractId");
        }
        // The callback is set before binding, so the first selection change already reaches
        // onUpdateInsurance.
        insuranceAdapter = new PayBuyInsuranceAdapter(this, mInsuranceList);
        insuranceAdapter.setInsuranceCallBack(this);
        lvInsurance.setAdapter(insuranceAdapter);

        // start runs before the first request; the list, ID card and price come back through the
        // view methods below.
        mPresenter = new BuyInsurancePresenter(this, this);
        mPresenter.start();
        mPresenter.getInsuranceList(abstractId);
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    /**
     * Finishes on a CloseActivityEvent under tag "1032" whose close flag is true; a null event or
     * a false flag is ignored.
     */
    @Subscribe(tags = {@Tag("1032")})
    public void onEvent(CloseActivityEvent event) {
        if (event != null) {
            if (event.isClose()) {
                finish();
            }
        }
    }

    private void repeatClick() {
        // throttleFirst lets through only the first tap in each two-second window. Taps at 0, 500
        // and 2100 ms submit twice, at 0 and 2100, so a double tap sends one order.
        RxView.clicks(btnPay)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        commitPorOrderData();
                    }
                });
    }


    private void commitPorOrderData() {
        // The IDs are rebuilt at submit time so the request matches the current selection; the ID
        // card text is sent as typed, even when empty.
        selectInsurance();
        mPresenter.submitOrder(Utils.listToString(mInsuranceId), abstractId,edIdCard.getText().toString());
    }


    @Override
    public void onUpdateInsurance() {
        // The adapter calls this on each selection change; the total follows the chosen insurances.
        selectInsurance();
        mPresenter.getInsurancePrice(Utils.listToString(mInsuranceId), abstractId);
    }

    @Override
    public void setPresenter(BuyInsuranceContract.presenter presenter) {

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

    @Override
    public void showInsuranceList(ArrayList<InsuranceBean> insuranceList) {
        // The list view stays hidden until data arrives; the items go both to the activity's list,
        // which selection reads, and to the adapter, which draws them.
        lvInsurance.setVisibility(View.VISIBLE);
        mInsuranceList.addAll(insuranceList);
        insuranceAdapter.addAll(insuranceList);
        if (isFirst) {
            isFirst = false;
        }
    }

    @Override
    public void showInsuranceAmount(String payAmount) {
        // The presenter supplies the amount as HTML, and Html.fromHtml renders it.
        tvPayMoney.setText(Html.fromHtml(payAmount));
    }

    @Override
    public void showIdCard(String idCard) {
        // A known card number locks the field and changes its text colour; a null or empty one,
        // since TextUtils.isEmpty treats null as empty, leaves it editable.
        if(!TextUtils.isEmpty(idCard)){
            edIdCard.setEnabled(false);
            edIdCard.setTextColor(getResources().getColor(R.color.color_4A4A4A));
        }else{
            edIdCard.setEnabled(true);
        }
        edIdCard.setText(idCard);
        // Puts the cursor after the last character of the text.
        edIdCard.setSelection(edIdCard.getText().length());
    }

    private void selectInsurance() {
        // With no insurances loaded, the previous IDs are kept unchanged. Otherwise, for beans
        // with IDs 3, 5 and 7 where 3 and 7 are selected, the list becomes ["3", "7"].
        if (mInsuranceList.size() != 0) {
            mInsuranceId.clear();
            for (int i = 0; i < mInsuranceList.size(); i++) {
                if (mInsuranceList.get(i).isSelect()) {
                    mInsuranceId.add("" + mInsuranceList.get(i).getId());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops delivering events to a destroyed activity.
        RxBus.getDefault().unRegister(this);
    }
}
