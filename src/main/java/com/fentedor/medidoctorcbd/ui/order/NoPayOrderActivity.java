/*
 * Shows an unpaid order by reusing the layout and logic of ProNoPayOrderDetailActivity. It hides
 * the status and QR-code payment rows and shows the total amount and a pay button instead. The
 * order is loaded by orderId through ProNoPayOrderPresenter. The title button confirms, then
 * cancels the order. The pay button opens PaymentActivity, and a PayInterruptEvent on bus tag
 * "1029" with isFinish set closes this screen.
 */
package com.fentedor.medidoctorcbd.ui.order;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.rxjava.rxbus.Subscribe;
import com.fentedor.maxim.rxjava.rxbus.annotation.Tag;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.ProOrderBean;
import com.fentedor.medidoctorcbd.bean.event.PayInterruptEvent;
import com.fentedor.medidoctorcbd.ui.order.presenter.ProNoPayOrderPresenter;

import common.dialog.MaterialDialog;

@Router("docPayInterrupt")
public class NoPayOrderActivity extends ProNoPayOrderDetailActivity {
    private LinearLayout llPayMoney;
    /**
     * Null until the order has loaded; until then the pay button opens PaymentActivity with an
     * empty bundle.
     */
    private ProOrderBean mProOrderBean;
    private TextView tvTotalMoney;
    private Button btnPay;


    @Override
    protected int getContentViewLayoutID() {
        return super.getContentViewLayoutID();
    }

    @Override
    protected void initTitle() {
        // Bus registration happens during title setup and is undone in onDestroy.
        RxBus.getDefault().register(this);
        titleBar.setNavTitle(R.string.order_details);
        // Giving the right title text the id R.id.submit routes its click into onClick, which
        // opens the cancel dialog.
        titleBar.setNavRightText(R.string.cancel_order,R.id.submit,this);
    }

    @Override
    protected void initView() {
        super.initView();
        llPayMoney = (LinearLayout) findViewById(R.id.llPayMoney);
        tvTotalMoney = (TextView) findViewById(R.id.tvTotalMoney);
        btnPay = (Button) findViewById(R.id.btnPay);
        btnPay.setOnClickListener(this);
        // Called after super.initView and after this class's own views are found, since it toggles
        // views from both.
        visibility();
    }
    private void visibility() {
        orderStatus.setVisibility(View.GONE);
        orderInfo.setVisibility(View.VISIBLE);
        llQRCodePay.setVisibility(View.GONE);
        llPayMoney.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initData() {
       // Replaces the parent's data setup: a ProNoPayOrderPresenter is created, started, and asked
       // to load the order with the inherited orderId.
       mPresenter = new ProNoPayOrderPresenter(this,this);
       mPresenter.start();
       mPresenter.getNoPayOrder(orderId);
    }

    @Override
    public void showProNoPayOrder(ProOrderBean proOrderBean, boolean isQRcodePay) {
        // Always passes false for the QR-code flag, whatever value was received, and keeps the
        // bean for the pay button.
        super.showProNoPayOrder(proOrderBean, false);
        mProOrderBean = proOrderBean;
        showPayMoney(proOrderBean);
    }

    private void showPayMoney(ProOrderBean proOrderBean) {
        // A bold label followed by the raw pay amount, with no number formatting applied.
        tvTotalMoney.setText(Html.fromHtml("<b><font color='#4A4A4A'>合计：</b>" + proOrderBean.getPayAmount()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submit:
              orderCancelDialog();
                break;
            case R.id.btnPay:
                Bundle bundle = new Bundle();
                if (mProOrderBean != null) {
                    bundle.putString("orderId", mProOrderBean.getAbstractId());
                }
                gotoActivity(PaymentActivity.class, bundle);
                break;
        }
    }
    private void orderCancelDialog() {
        final MaterialDialog mustDialog = new MaterialDialog(this);
        mustDialog.setTitle("提示");
        mustDialog.setMessage(R.string.is_cancel_order);
        mustDialog.setNegativeButton(R.string.no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mustDialog.dismiss();
            }
        });
        mustDialog.setPositiveButton(R.string.yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mustDialog.dismiss();
                // The order is cancelled only after the user confirms, and the dialog is dismissed
                // first.
                mPresenter.cancelOrder(orderId);
            }
        });
        mustDialog.show();
    }
    @Subscribe(tags = {@Tag("1029")})
    public void onEvent(PayInterruptEvent eventA) {
        // Events without isFinish are ignored, so only a finishing event closes this screen.
        if (eventA != null && eventA.isFinish) {
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unRegister(this);
    }
}
