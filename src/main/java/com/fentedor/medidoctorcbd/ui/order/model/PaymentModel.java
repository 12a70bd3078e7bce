/*
 * Supports the payment screen: it fetches the amount due for an order and starts Alipay or WeChat
 * payment requests, each keyed by abstractId. Every request shows loading on the PaymentContract
 * listener in onBefore, hides it in onAfter and toasts the server message on failure. Only the
 * amount fetch sends data back, through onGetPayAmount. The two payment calls react only when the
 * parsed ParsePayOrderBean is unusable, by toasting a fixed failure text.
 */
package com.fentedor.medidoctorcbd.ui.order.model;

import android.content.Context;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.medidoctorcbd.bean.ProCommitBean;
import com.fentedor.medidoctorcbd.bean.parse.ParsePayOrderBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.order.contract.PaymentContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class PaymentModel {

    private PaymentContract.PaymentListener mListener;
    private Context mContext;

    public PaymentModel(Context context, PaymentContract.PaymentListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * 获取订单支付金额
     */
    public void getOrderDetails(String abstractId) {
        RequestParams params = new RequestParams();
        params.put("abstractId", abstractId);
        // This is a GET request tagged "payment_activity" with request code 139; the two payment
        // calls both use code 138.
        HttpUtil.getInstance().httGet(Urls.GET_ORDER_PAY_PRICE, params
                , new ParseCallBack<String>() {
                    @Override
                    public void onBefore(int requestCode) {
                        super.onBefore(requestCode);
                        mListener.showLoading();
                    }

                    @Override
                    public void onSuccess(String t, ResponseCode responseCode, int requestCode) {
                        // JsonUtil.getObject parses responseCode.getResponseStr(). A null result
                        // skips onGetPayAmount, so the listener gets no amount for that response.
                        ProCommitBean commitBean = JsonUtil.getObject(responseCode.getResponseStr(), ProCommitBean.class);
                        if (commitBean != null) {
                            mListener.onGetPayAmount(commitBean);
                        }
                    }

                    @Override
                    public void onFailure(ResponseCode responseCode, int requestCode) {
                        ToastUtil.showMessage(responseCode.getMsg());
                    }

                    @Override
                    public void onAfter(int requestCode) {
                        super.onAfter(requestCode);
                        mListener.hideLoading();
                    }
                }, "payment_activity", 139);
    }

    /**
     * 支付宝客户端支付
     *
     * @param abstractId 支付id
     */
    public void alipayApy(String abstractId) {
        RequestParams params = new RequestParams();
        params.put("abstractId", abstractId);
        // The callback is typed ParsePayOrderBean, so onSuccess receives an already parsed bean
        // instead of a raw string.
        HttpUtil.getInstance().httPost(Urls.ALIPAY_PAY, params
                , new ParseCallBack<ParsePayOrderBean>() {
                    @Override
                    public void onBefore(int requestCode) {
                        super.onBefore(requestCode);
                        mListener.showLoading();
                    }

                    @Override
                    public void onSuccess(ParsePayOrderBean parsePayOrderBean, ResponseCode responseCode, int requestCode) {
                        // Only a null bean has a visible effect here, a fixed failure toast. A
                        // non-null bean causes no listener call in this method.
                        if (parsePayOrderBean == null) {
                            ToastUtil.showMessage("支付失败");
                        }
                    }

                    @Override
                    public void onFailure(ResponseCode responseCode, int requestCode) {
                        ToastUtil.showMessage(responseCode.getMsg());
                    }

                    @Override
                    public void onAfter(int requestCode) {
                        super.onAfter(requestCode);
                        mListener.hideLoading();
                    }
                }, "payment_activity", 138);
    }


    /**
     * 微信支付
     *
     * @param abstractId 支付id
     */
    public void weixinApy(String abstractId) {
        RequestParams params = new RequestParams();
        params.put("abstractId", abstractId);
        HttpUtil.getInstance().httPost(Urls.WX_PAY, params
                , new ParseCallBack<ParsePayOrderBean>() {
                    @Override
                    public void onBefore(int requestCode) {
                        super.onBefore(requestCode);
                        mListener.showLoading();
                    }

                    @Override
                    public void onSuccess(ParsePayOrderBean parsePayOrderBean, ResponseCode responseCode, int requestCode) {
                        // WeChat needs both the bean and its getWechat() part. For example, a bean
                        // whose wechat is null toasts the failure text just as a null bean does.
                        if (parsePayOrderBean == null || parsePayOrderBean.getWechat() == null) {
                            ToastUtil.showMessage("支付失败");
                        }
                    }

                    @Override
                    public void onFailure(ResponseCode responseCode, int requestCode) {
                        ToastUtil.showMessage(responseCode.getMsg());
                    }

                    @Override
                    public void onAfter(int requestCode) {
                        super.onAfter(requestCode);
                        mListener.hideLoading();
                    }
                }, "payment_activity", 138);
    }

}
