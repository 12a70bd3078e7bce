/*
 * Handles prepayment of an order: it loads the amount through PaymentModel and starts payment on
 * the chosen channel. On success it broadcasts refresh and close events, follows the optional
 * next-step route and finishes the screen. nextStepRoute is set only in onGetPayAmount, so a route
 * is followed only if the amount loaded before payment succeeded. The context must be an Activity,
 * since success finishes it.
 */
package com.fentedor.medidoctorcbd.ui.order.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.medidoctorcbd.bean.ChangedEvent;
import com.fentedor.medidoctorcbd.bean.ProCommitBean;
import com.fentedor.medidoctorcbd.bean.event.CloseActivityEvent;
import com.fentedor.medidoctorcbd.bean.event.PayInterruptEvent;
import com.fentedor.medidoctorcbd.ui.order.contract.PaymentContract;
import com.fentedor.medidoctorcbd.ui.order.model.PaymentModel;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

/**
 * des:订单预支付
 */

public class PaymentPresenter implements PaymentContract.PaymentListener, PaymentContract.presenter {

    private Context mContext;
    private PaymentContract.view mView;
    private PaymentModel mModel;
    /**
     * Route returned with the pay amount; when it is empty or null, the screen just closes after
     * payment.
     */
    private String nextStepRoute;

    public PaymentPresenter(Context context, PaymentContract.view view) {
        this.mContext = context;
        this.mView = view;
    }


    @Override
    public void start() {
        mModel = new PaymentModel(mContext, this);
    }

    @Override
    public void showLoading() {
        mView.showLoading("");
    }

    @Override
    public void hideLoading() {
        mView.hideLoading();
    }

    @Override
    public void getOrderDetails(String abstractId) {
        mModel.getOrderDetails(abstractId);
    }

    @Override
    public void payOrder(String abstractId, int payChannle) {
        // Channel 1 calls weixinApy and 2 calls alipayApy; any other value sends no request and
        // asks the user to pick a payment method.
        if (payChannle == 1) {
            mModel.weixinApy(abstractId);
        } else if (payChannle == 2) {
            mModel.alipayApy(abstractId);
        } else {
            ToastUtil.showMessage("请选择支付方式");
        }
    }

    @Override
    public void onGetPayAmount(ProCommitBean commitBean) {
        nextStepRoute = commitBean.getNextStepRoute();
        // The view receives HTML: a bold grey "合计：" (total) label followed by the raw amount, so
        // "12.50" is shown after the label markup.
        String label = "<b><font color='#4A4A4A'>合计：</b>";
        String amount = commitBean.getPayAmount();
        mView.showPayAmount(label + amount);
    }

    @Override
    public void onGetPaySuccess() {
        noticeRefreshOrder();
    }

    /**
     * The events go out before the Activity finishes, and the route opens from it while it is
     * still alive; the same CloseActivityEvent is posted under both "1031" and "1032".
     */
    private void noticeRefreshOrder() {
        // 通知刷新订单列表
        PayInterruptEvent payInterruptEvent = new PayInterruptEvent();
        payInterruptEvent.isFinish = true;
        RxBus.getDefault().post("1029", payInterruptEvent);

        ChangedEvent writeBean = new ChangedEvent();
        writeBean.setChange(true);
        RxBus.getDefault().post("102", writeBean);

        CloseActivityEvent closeActivityEvent = new CloseActivityEvent();
        closeActivityEvent.setClose(true);
        RxBus.getDefault().post("1031", closeActivityEvent);
        RxBus.getDefault().post("1032", closeActivityEvent);
        if (!TextUtils.isEmpty(nextStepRoute)){
            Routers.open(mContext, nextStepRoute);
        }
        ((Activity) mContext).finish();
    }
}
