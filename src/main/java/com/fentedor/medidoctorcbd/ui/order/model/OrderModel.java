/*
 * Sends four order actions for one order through the shared HttpUtil singleton: load details,
 * accept, refuse and finish. Results go to the OrderContract listener given at construction. Each
 * method builds RequestParams keyed by abstractId, POSTs to its Urls endpoint and wraps the call
 * in a ParseCallBack. That callback shows loading on the listener in onBefore and hides it in
 * onAfter. A success calls a result method specific to the action, and a failure only toasts the
 * server message. All four calls use the tag "order_details_activity" and request codes 63 to 66
 * in turn.
 */
package com.fentedor.medidoctorcbd.ui.order.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.ui.order.contract.OrderContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class OrderModel {

    /**
     * Every callback calls this listener without a null check, so it must be non-null whenever a
     * request is in flight.
     */
    private OrderContract.onGetOrderListener mListener;

    public OrderModel(OrderContract.onGetOrderListener listener) {
        this.mListener = listener;
    }

    /**
     * 获取订单详情
     */
    public void getOrderDetails(String abstractId) {
        RequestParams params = new RequestParams();
        params.put("abstractId", abstractId);
        // The super calls in onBefore and onAfter are kept so that ParseCallBack's own handling
        // still runs around the listener's showLoading and hideLoading.
        HttpUtil.getInstance().httPost(Urls.GET_ORDER_DETAILS, params, new ParseCallBack<String>() {
                    @Override
                    public void onBefore(int requestCode) {
                        super.onBefore(requestCode);
                        mListener.showLoading();
                    }

                    @Override
                    public void onSuccess(String o, ResponseCode responseCode, int requestCode) {
                        // This parses the String argument o with JsonUtils.getOrderDetails,
                        // whereas the other models in this package parse
                        // responseCode.getResponseStr().
                        mListener.onGetShowOrder(JsonUtils.getOrderDetails(o));
                    }

                    @Override
                    public void onFailure(ResponseCode responseCode, int requestCode) {
                        // On failure the listener's result method is not called; the user sees
                        // only a toast of the server's message.
                        ToastUtil.showMessage(responseCode.getMsg());
                    }

                    @Override
                    public void onAfter(int requestCode) {
                        super.onAfter(requestCode);
                        mListener.hideLoading();
                    }
                }
                , "order_details_activity", 63);
    }

    /**
     * 接受订单
     */
    public void acceptOrder(String abstractId, String acceptIds) {
        RequestParams params = new RequestParams();
        params.put("abstractId", abstractId);
        // The insurances key is sent only when acceptIds is not blank by StringUtil.isBlank. For
        // example, acceptIds "" sends abstractId alone.
        if (!StringUtil.isBlank(acceptIds)) {
            params.put("insurances", acceptIds);
        }
        HttpUtil.getInstance().httPost(Urls.ACCEPT_ORDER, params, new ParseCallBack<String>() {
                    @Override
                    public void onBefore(int requestCode) {
                        super.onBefore(requestCode);
                        mListener.showLoading();
                    }

                    @Override
                    public void onSuccess(String o, ResponseCode responseCode, int requestCode) {
                        // The accept response goes through the same JsonUtils.getOrderDetails
                        // parser as getOrderDetails, so onGetShowAcceptOrder receives the same
                        // type as onGetShowOrder.
                        mListener.onGetShowAcceptOrder(JsonUtils.getOrderDetails(o));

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
                }
                , "order_details_activity", 64);
    }

    /**
     * 拒单
     */
    public void refuseOrder(String abstractId, String reason) {
        RequestParams params = new RequestParams();
        params.put("abstractId", abstractId);
        // reason is sent as "content" without the blank check that acceptOrder applies to its
        // optional value.
        params.put("content", reason);
        HttpUtil.getInstance().httPost(Urls.REFUSE_ORDER, params, new ParseCallBack<String>() {
                    @Override
                    public void onBefore(int requestCode) {
                        super.onBefore(requestCode);
                        mListener.showLoading();
                    }

                    @Override
                    public void onSuccess(String o, ResponseCode responseCode, int requestCode) {
                        // The response body is dropped; the listener learns only that the refusal
                        // succeeded. finishOrder handles its success the same way.
                        mListener.onGetShowRefuseOrder();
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
                }
                , "order_details_activity", 65);
    }

    /**
     * 完成订单
     */
    public void finishOrder(String abstractId) {
        // Only abstractId is sent, and the success callback passes nothing from the response on to
        // the listener.
        RequestParams params = new RequestParams();
        params.put("abstractId", abstractId);
        HttpUtil.getInstance().httPost(Urls.FINISH_ORDER, params, new ParseCallBack<String>() {
                    @Override
                    public void onBefore(int requestCode) {
                        super.onBefore(requestCode);
                        mListener.showLoading();
                    }

                    @Override
                    public void onSuccess(String o, ResponseCode responseCode, int requestCode) {
                        mListener.onGetShowFinishOrder();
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
                }
                , "order_details_activity", 66);
    }

}
