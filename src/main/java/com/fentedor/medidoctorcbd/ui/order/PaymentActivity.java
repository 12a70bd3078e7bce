/*
 * Lets the user pick Alipay or WeChat Pay for an order and submit the payment. initData reads the
 * order id, asks PaymentPresenter for the order details, preselects Alipay and wires the pay
 * button. The presenter's showPayAmount callback renders the amount. The chosen method lives in
 * the static PAY_TYPE (2 for Alipay, 1 for WeChat); the row clicks update it, and the pay button
 * reads it at tap time.
 */
package com.fentedor.medidoctorcbd.ui.order;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.RxView.RxView;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.order.contract.PaymentContract;
import com.fentedor.medidoctorcbd.ui.order.presenter.PaymentPresenter;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@Router("payment")
public class PaymentActivity extends BaseSwileBackActivity implements PaymentContract.view {
    private Bundle mBundle;
    private TextView tvPayMoney;
    private LinearLayout llAlipayPay, llWeixinPay;
    private Button btnPay;
    private String orderId;
    private PaymentContract.presenter mPresenter;
    private ImageView ivAlipay, ivWeixin;
    /**
     * Static, so the selection is shared by every instance and outlives the activity; initData
     * resets it to 2 on each launch.
     */
    public static int PAY_TYPE = 0;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_payment;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.order_pay);
    }

    @Override
    protected void initView() {
        tvPayMoney = (TextView) findViewById(R.id.tvPayMoney);
        llAlipayPay = (LinearLayout) findViewById(R.id.llAlipayPay);
        llWeixinPay = (LinearLayout) findViewById(R.id.llWeixinPay);
        btnPay = (Button) findViewById(R.id.btnPay);
        ivAlipay = (ImageView) findViewById(R.id.ivAlipay);
        ivWeixin = (ImageView) findViewById(R.id.ivWeixin);
        llAlipayPay.setOnClickListener(this);
        llWeixinPay.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            orderId = mBundle.getString("orderId");
        }
        mPresenter = new PaymentPresenter(this, this);
        mPresenter.start();
        mPresenter.getOrderDetails(orderId);
        // Resets the shared value so that a choice left over from an earlier payment screen does
        // not carry over, then syncs the icons to it.
        PAY_TYPE = 2;
        selectImage(PAY_TYPE);
        repeatClick();
    }

    /**
     * The pay button gets no OnClickListener, so taps reach the presenter only through this
     * throttled stream. Example: taps at 0 ms, 1500 ms and 2100 ms submit twice, because the 1500
     * ms tap falls inside the first two-second window.
     */
    private void repeatClick() {
        RxView.clicks(btnPay)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)//两秒钟之内只取一个点击事件
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // PAY_TYPE is read when the tap happens, so it reflects the latest row
                        // selection.
                        mPresenter.payOrder(orderId, PAY_TYPE);
                    }
                });
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void setPresenter(PaymentContract.presenter presenter) {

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
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.llAlipayPay: //支付宝
                PAY_TYPE = 2;
                selectImage(PAY_TYPE);
                break;
            case R.id.llWeixinPay: //微信
                PAY_TYPE = 1;
                selectImage(PAY_TYPE);
                break;
        }
    }

    /**
     * Clears both icons first so only the chosen one ends up checked; a value other than 1 or 2
     * leaves both unchecked.
     */
    private void selectImage(int payType) {
        ivWeixin.setImageResource(R.drawable.chose_outline);
        ivAlipay.setImageResource(R.drawable.chose_outline);
        switch (payType) {
            case 1://微信
                ivWeixin.setImageResource(R.drawable.chose_down);
                break;
            case 2://支付宝
                ivAlipay.setImageResource(R.drawable.chose_down);
                break;
        }
    }

    @Override
    public void showPayAmount(String title) {
        // The title is parsed as HTML, so markup sent by the presenter is rendered as styled text.
        tvPayMoney.setText(Html.fromHtml(title));
    }
}
