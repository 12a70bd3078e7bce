/*
 * Loads an unpaid order's details from one of two endpoints and cancels an order, reporting to the
 * ProNoPayOrderContract listener. Both detail methods parse responseCode.getResponseStr() into
 * ProOrderBean and call the same onProNoPayOrderDetail. They share the tag
 * "pro_no_pay_order_detail_activity" and request code 109 and differ only in their URL. Every
 * method shows loading in onBefore and hides it in onAfter.
 */
package com.fentedor.medidoctorcbd.ui.order.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.ProOrderBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.order.contract.ProNoPayOrderContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class ProNoPayOrderModel {

    private ProNoPayOrderContract.onProNoPayOrderListener mNoPayOrderListener;

    public ProNoPayOrderModel(ProNoPayOrderContract.onProNoPayOrderListener orderListener) {
        this.mNoPayOrderListener = orderListener;
    }

    /**
     * 获取专病未支付订单详情
     *
     * @param orderId 订单id
     */
    public void getProNoPayOrderDetail(String orderId) {
        RequestParams params = new RequestParams();
        params.put("abstractId", orderId);
        // This GET request goes to PRO_NO_PAY_ORDER_DETAIL; getNoPayOrderDetail sends the same
        // parameter to NO_PAYMENT instead.
        HttpUtil.getInstance().httGet(Urls.PRO_NO_PAY_ORDER_DETAIL, params
                , new ParseCallBack<String>() {
                    @Override
                    public void onBefore(int requestCode) {
                        super.onBefore(requestCode);
                        mNoPayOrderListener.showLoading();
                    }

                    @Override
                    public void onSuccess(String o, ResponseCode responseCode, int requestCode) {
                        // The parsed bean is cast and forwarded with no null check.
                        ProOrderBean orderBean = (ProOrderBean) JsonUtil.parseObject(responseCode.getResponseStr(), ProOrderBean.class);
                        mNoPayOrderListener.onProNoPayOrderDetail(orderBean);
                    }

                    @Override
                    public void onFailure(ResponseCode responseCode, int requestCode) {
                        ToastUtil.showMessage(responseCode.getMsg());
                    }

                    @Override
                    public void onAfter(int requestCode) {
                        super.onAfter(requestCode);
                        mNoPayOrderListener.hideLoading();
                    }
                }, "pro_no_pay_order_detail_activity", 109);
    }

    /**
     * 获取专病未支付订单详情
     *
     * @param abstractId 订单id
     */
    public void getNoPayOrderDetail(String abstractId) {
        RequestParams params = new RequestParams();
        params.put("abstractId", abstractId);
        // The callback is the same as the one above, so the listener cannot tell which endpoint
        // supplied the ProOrderBean.
        HttpUtil.getInstance().httGet(Urls.NO_PAYMENT, params
                , new ParseCallBack<String>() {
                    @Override
                    public void onBefore(int requestCode) {
                        super.onBefore(requestCode);
                        mNoPayOrderListener.showLoading();
                    }

                    @Override
                    public void onSuccess(String o, ResponseCode responseCode, int requestCode) {
                        ProOrderBean orderBean = (ProOrderBean) JsonUtil.parseObject(responseCode.getResponseStr(), ProOrderBean.class);
                        mNoPayOrderListener.onProNoPayOrderDetail(orderBean);
                    }

                    @Override
                    public void onFailure(ResponseCode responseCode, int requestCode) {
                        ToastUtil.showMessage(responseCode.getMsg());
                    }

                    @Override
                    public void onAfter(int requestCode) {
                        super.onAfter(requestCode);
                        mNoPayOrderListener.hideLoading();
                    }
                }, "pro_no_pay_order_detail_activity", 109);
    }

    /**
     * 取消订单
     */
    public void cancelOrder(String abstractId) {
        RequestParams params = new RequestParams();
        params.put("abstractId", abstractId);
        // This is a GET request to DOCTOR_CANCEL_ORDER with request code 142; the response body is
        // not read.
        HttpUtil.getInstance().httGet(Urls.DOCTOR_CANCEL_ORDER, params, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String o, ResponseCode responseCode, int requestCode) {
                // The listener is notified before the fixed success string resource is toasted.
                mNoPayOrderListener.onCancelOrderSuccess();
                ToastUtil.showMessage(R.string.order_cancel_success);
            }

            @Override
            public void onFailure(ResponseCode responseCode, int requestCode) {
                // Failure shows a fixed string resource rather than responseCode.getMsg(), which
                // the detail methods display.
                ToastUtil.showMessage(R.string.order_cancel_failure);
            }

            @Override
            public void onBefore(int requestCode) {
                super.onBefore(requestCode);
                mNoPayOrderListener.showLoading();
            }

            @Override
            public void onAfter(int requestCode) {
                super.onAfter(requestCode);
                mNoPayOrderListener.hideLoading();
            }
        }, "pro_no_pay_order_detail_activity", 142);
    }
}
