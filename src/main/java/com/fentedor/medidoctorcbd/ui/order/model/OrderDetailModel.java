package com.fentedor.medidoctorcbd.ui.order.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.medidoctorcbd.bean.ApponitDate;
import com.fentedor.medidoctorcbd.bean.OrderDetailBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.ui.order.contract.OrderDetailContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.ArrayList;

public class OrderDetailModel {
    private OrderDetailContract.onOrderDetailListener mDetailListener;

    public OrderDetailModel(OrderDetailContract.onOrderDetailListener detailListener) {
        this.mDetailListener = detailListener;
    }

    /* 获取订单详情 */
    public void getOrderDetail(String id) {
        RequestParams params = new RequestParams();
        params.put("abstractId", id);
        HttpUtil.getInstance().httGet(Urls.PATIENT_ORDER_DETAIL, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mDetailListener.showLoading();
            }

            @Override
            public void onSuccess(String o, ResponseCode responseCode, int id) {
                OrderDetailBean OrderDetail = (OrderDetailBean) JsonUtil.parseObject(responseCode.getResponseStr(), OrderDetailBean.class);
                mDetailListener.onOrderDetail(OrderDetail);
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mDetailListener.hideLoading();
            }
        }, "order_detail_activity", 117);
    }

    /* 可预约开始时间 */
    public void getServiceTiem(String serviceMode) {
        RequestParams params = new RequestParams();
        params.put("serviceMode", serviceMode);
        HttpUtil.getInstance().httGet(Urls.RESERVATION_DATE_TIME, params, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String o, ResponseCode responseCode, int id) {
                ArrayList<ApponitDate> parseReservationTime ;
                parseReservationTime = JsonUtils.getServiceTimeList(null, responseCode.getResponse());
                mDetailListener.onGetServiceTime(parseReservationTime);
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }
        }, "order_detail_activity", 122);
    }

    /* 修改预约时间 */
    public void modifyComeTime(String orderId, String time) {
        RequestParams params = new RequestParams();
        params.put("abstractId", orderId);
        params.put("time", time);
        params.put("serviceType", "\u4e0a\u95e8\u670d\u52a1");
        HttpUtil.getInstance().httPost(Urls.MODIFY_APPOINTMENT_TIME, params, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String o, ResponseCode responseCode, int id) {
                mDetailListener.onUpdateServiceTimeSuccess();
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }
        }, "modify_activity", 68);
    }

    /* 完成订单 */
    public void finishOrder(String mOrderId) {
        RequestParams params = new RequestParams();
        params.put("abstractId", mOrderId);
        HttpUtil.getInstance().httPost(Urls.FINISH_ORDER, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mDetailListener.showLoading();
            }

            @Override
            public void onSuccess(String o, ResponseCode responseCode, int id) {
                mDetailListener.onFinishOrder();
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mDetailListener.hideLoading();
            }
        }, "order_details_activity", 66);
    }

    /* 完成电话沟通服务 */
    public void finishPhoneService(String orderId) {
        RequestParams params = new RequestParams();
        params.put("abstractId", orderId);
        HttpUtil.getInstance().httGet(Urls.COMPLETE_SINGLE_CALL, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mDetailListener.showLoading();
            }

            @Override
            public void onSuccess(String o, ResponseCode responseCode, int id) {
                mDetailListener.onFinishOrder();
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mDetailListener.hideLoading();
            }
        }, "order_details_activity", 128);
    }
}
