/*
 * Fetches extra information for one order with a GET request and hands the parsed OrderMoreBean to
 * the OrderMoreDetailContract listener. The anonymous ParseCallBack shows loading in onBefore,
 * hides it in onAfter and toasts the server message on failure. On success it parses
 * responseCode.getResponseStr() rather than its String argument.
 */
package com.fentedor.medidoctorcbd.ui.order.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.medidoctorcbd.bean.OrderMoreBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.order.contract.OrderMoreDetailContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class OrderMoreDetailModel {

    private OrderMoreDetailContract.onOrderMoreDetailListener mOrderListener;

    public OrderMoreDetailModel(OrderMoreDetailContract.onOrderMoreDetailListener orderListener) {
        this.mOrderListener = orderListener;
    }

    /**
     * 获取订单更多信息
     * @param orderId 订单id
     */
    public void getOrderMoreDetail(String orderId) {
        RequestParams params = new RequestParams();
        // The caller's orderId is sent under the key abstractId, which the other order models also
        // use.
        params.put("abstractId", orderId);
        // The request is tagged "order_more_detail_activity" with request code 123.
        HttpUtil.getInstance().httGet(Urls.GET_ORDER_MORE, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int requestCode) {
                super.onBefore(requestCode);
                mOrderListener.showLoading();
            }

            @Override
            public void onSuccess(String o, ResponseCode responseCode, int requestCode) {
                // Whatever parseObject returns is cast and passed to the listener with no null
                // check.
                OrderMoreBean orderMoreBean = (OrderMoreBean) JsonUtil.parseObject(responseCode.getResponseStr(), OrderMoreBean.class);
                mOrderListener.onOrderMoreDetail(orderMoreBean);
            }

            @Override
            public void onFailure(ResponseCode responseCode, int requestCode) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int requestCode) {
                super.onAfter(requestCode);
                mOrderListener.hideLoading();
            }
        }, "order_more_detail_activity", 123);
    }
}
