package com.fentedor.medidoctorcbd.ui.order.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.medidoctorcbd.bean.parse.ParseOrderBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.order.contract.MyOrderContract;

import java.util.ArrayList;

public class MyOrderModel {
    private MyOrderContract.onGetMyOrderListener mOrderListener;

    public MyOrderModel(MyOrderContract.onGetMyOrderListener orderListener) {
        this.mOrderListener = orderListener;
    }

    public void getMyOrderList(String orderType, int nextPage) {
        RequestParams params = new RequestParams();
        params.put("page", nextPage);
        params.put("status", orderType);
        HttpUtil.getInstance().httGet(Urls.NEW_ORDER_LIST, params, new ParseCallBack <ParseOrderBean>() {
            @Override
            public void onSuccess(ParseOrderBean result, ResponseCode responseCode, int id) {
               boolean hasnextpage = JsonUtil.stringToJson(responseCode.getResponse()).get("hasnextpage").getAsBoolean();
                mOrderListener.onGetOrderList((ArrayList) result.getServeList(),hasnextpage);
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {

            }

        }, "order_list", 63);
    }


    public void getDocOrderList(String orderType, int nextPage,String doctorId) {
        RequestParams params = new RequestParams();
        params.put("page", nextPage);
        params.put("status", orderType);
        params.put("doctorId", doctorId);
        HttpUtil.getInstance().httGet(Urls.NEW_ORDER_LIST, params, new ParseCallBack <ParseOrderBean>() {
            @Override
            public void onSuccess(ParseOrderBean result, ResponseCode responseCode, int id) {
               boolean hasnextpage = JsonUtil.stringToJson(responseCode.getResponse()).get("hasnextpage").getAsBoolean();
                mOrderListener.onGetOrderList((ArrayList) result.getServeList(),hasnextpage);
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {

            }
        }, "order_list", 63);
    }

}
