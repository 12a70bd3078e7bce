package com.fentedor.medidoctorcbd.ui.order.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.medidoctorcbd.bean.ProCommitBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.order.contract.BuyInsuranceContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyInsuranceModel {

    private BuyInsuranceContract.BuyInsuranceListener mListener;

    public BuyInsuranceModel(BuyInsuranceContract.BuyInsuranceListener mListener) {
        this.mListener = mListener;
    }

    /** 获取保险列表 */
    public void getInsuranceList(String abstractId) {
        RequestParams params = new RequestParams();
        params.put("abstractId", abstractId);
        HttpUtil.getInstance().httGet(Urls.GET_ORDER_INSURANCE, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(String o, ResponseCode responseCode, int id) {
                ProCommitBean commit = (ProCommitBean) JsonUtil.parseObject(responseCode.getResponseStr(), ProCommitBean.class);
                mListener.onGetInsuranceList(commit);
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, "buyinsurance_activity", 115);
    }

    /** 获取保险价格 */
    public void getInsurancePrice(String id, String abstractId){
        RequestParams params = new RequestParams();
        params.put("insurances", id);
        params.put("abstractId", abstractId);
        HttpUtil.getInstance().httGet(Urls.GET_INSURANCE_PRICE, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(String o, ResponseCode responseCode, int id) {
                ProCommitBean commit = (ProCommitBean) JsonUtil.parseObject(responseCode.getResponseStr(), ProCommitBean.class);
                if(commit != null) {
                    mListener.onGetInsuranceAmount(commit.getPayAmount());
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, "buyinsurance_activity", 137);
    }

    /** 提交保险订单 */
    public void submitOrder(String id, String abstractId, String idCard){
        RequestParams params = new RequestParams();
        params.put("insurances", id);
        params.put("abstractId", abstractId);
        params.put("idCard", idCard);
        HttpUtil.getInstance().httPost(Urls.SUBMIT_INSURANCE_ORDER, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(String o, ResponseCode responseCode, int id) {
                String mRouter = null;
                String orderId = null;
                boolean isNeedPay = false;
                try {
                    JSONObject object = new JSONObject(responseCode.getResponseStr());
                    if(object != null) {
                        mRouter = object.optString("nextStepRoute");
                        orderId = object.optString("abstractId");
                        isNeedPay = object.optBoolean("isNeedPay");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mListener.onGetSuccess(mRouter, orderId, isNeedPay);
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, "pro_commit_order_activity", 108);
    }

    public void notRemind(){
        RequestParams params = new RequestParams();
        HttpUtil.getInstance().httGet(Urls.NOT_REMIND, params, new ParseCallBack() {
            @Override
            public void onSuccess(Object o, ResponseCode responseCode, int id) {

            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {

            }
        }, "pro_commit_order_activity", 140);
    }
}
