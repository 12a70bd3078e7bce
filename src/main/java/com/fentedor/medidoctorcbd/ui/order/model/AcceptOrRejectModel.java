package com.fentedor.medidoctorcbd.ui.order.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.AcceptOrRejectBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.order.contract.AcceptOrRejectContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AcceptOrRejectModel {

    private AcceptOrRejectContract.onAcceptOrRejectListener mAcceptOrRejectListener;

    public AcceptOrRejectModel(AcceptOrRejectContract.onAcceptOrRejectListener acceptOrRejectListener) {
        this.mAcceptOrRejectListener = acceptOrRejectListener;
    }

    /* 获取订单详情 */
    public void getOrderDetails(String abstractId) {
        RequestParams params = new RequestParams();
        params.put("abstractId", abstractId);
        HttpUtil.getInstance().httGet(Urls.GET_ACCEPT_INFOR, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mAcceptOrRejectListener.showLoading();
            }

            @Override
            public void onSuccess(String o, ResponseCode responseCode, int id) {
                AcceptOrRejectBean acceptOrRejectModel = (AcceptOrRejectBean) JsonUtil.parseObject(responseCode.getResponseStr(), AcceptOrRejectBean.class);
                mAcceptOrRejectListener.onOrderDetails(acceptOrRejectModel);
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mAcceptOrRejectListener.hideLoading();
            }
        }, "accept_or_reject_activity", 116);
    }

    /* 接单处理 */
    public void acceptOrder(String abstractId, String insuranceId) {
        RequestParams params = new RequestParams();
        params.put("abstractId",abstractId);
        if(!StringUtil.isBlank(insuranceId)){
            params.put("insurances", insuranceId);
        }
        HttpUtil.getInstance().httPost(Urls.ACCEPT_ORDER, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mAcceptOrRejectListener.showLoading();
            }

            @Override
            public void onSuccess(String o, ResponseCode responseCode, int id) {
                mAcceptOrRejectListener.onAcceptOrder("");
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mAcceptOrRejectListener.hideLoading();
            }
        }, "accept_or_reject_activity", 64);
    }

    public void acceptOrder(String abstractId) {
        RequestParams params = new RequestParams();
        params.put("abstractId",abstractId);
        HttpUtil.getInstance().httPost(Urls.ACCEPT_ORDER, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mAcceptOrRejectListener.showLoading();
            }

            @Override
            public void onSuccess(String o, ResponseCode responseCode, int id) {
                String mRouter = null;
                try {
                    JSONObject object = new JSONObject(responseCode.getResponseStr());
                    mRouter = object.optString("nextStepRoute");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mAcceptOrRejectListener.onGetAcceptRouter(mRouter);
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mAcceptOrRejectListener.hideLoading();
            }
        }, "accept_or_reject_activity", 64);
    }

    /* 拒绝订单 */
    public void refuseOrder(String abstractId, String reason) {
        RequestParams params = new RequestParams();
        params.put("abstractId",abstractId);
        params.put("content",reason);
        HttpUtil.getInstance().httPost(Urls.REFUSE_ORDER, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mAcceptOrRejectListener.showLoading();
            }

            @Override
            public void onSuccess(String o, ResponseCode responseCode, int id) {
                mAcceptOrRejectListener.onRefuseOrder();
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mAcceptOrRejectListener.hideLoading();
            }
        }, "accept_or_reject_activity", 65);
    }
}
