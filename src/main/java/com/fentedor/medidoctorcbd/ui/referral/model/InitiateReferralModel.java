/*
 * Sends the two requests behind starting a referral and reports results to the listener given at
 * construction. submitReferral posts the name, phone and optional reward, and passes the returned
 * ids and URL to onGetSuccess. getRefrerralInfo fetches referral details and passes the parsed
 * bean to onGetshowRefrerralInfo. Both show and hide loading around the request, and show failures
 * only as a toast.
 */
package com.fentedor.medidoctorcbd.ui.referral.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.InitiateRefrerralBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseRefrerralInfoBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.referral.contract.InitiateReferralContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class InitiateReferralModel {
    /**
     * Receives loading state and both results; set once in the constructor.
     */
    private InitiateReferralContract.onGetInitiateReferralListener mListener;

    public InitiateReferralModel(InitiateReferralContract.onGetInitiateReferralListener listener){
        this.mListener=listener;
    }

    /**
     * 得到发起转诊数据
     * @param name
     * @param phone
     * @param reward
     */
    public void submitReferral(String name,String phone,String reward){
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("phone",phone);
        // Payment rule: a blank reward sends payStatus 0 and no money key; a non-blank reward such
        // as "50" sends money "50" and payStatus 1. payStatus is put as an int, not a string.
        if(StringUtil.isBlank(reward)){
            requestParams.put("payStatus", 0);//不付
        }else {
            requestParams.put("money", reward);
            requestParams.put("payStatus", 1);//付
        }
        // The type is a fixed literal, the same value AddressBookModel sends for its patient list.
        requestParams.put("type","ZZFW");
        HttpUtil.getInstance().httPost(Urls.INITIAE_REFRERRAL,requestParams, new ParseCallBack<InitiateRefrerralBean>() {
            @Override
            public void onSuccess(InitiateRefrerralBean initiateBean, ResponseCode responseCode, int id) {
                // A null parse result produces no callback, so the view is not told the referral
                // was created.
                if(initiateBean!=null){
                    // The four values are passed in the order the contract declares: abstract id,
                    // patient id, url, task2 id.
                    mListener.onGetSuccess(initiateBean.getAbstractId(),initiateBean.getPatientId(),initiateBean.getUrl(),initiateBean.getTask2Id());
                }
            }

            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                // Failure shows the server message only; onGetSuccess is not called.
                ToastUtil.showMessage(responseCode.getMsg());
            }
        },"initiate_refrerral_activity",58);
    }

    /**
     * 查询增值服务转诊详情
     */
    public void getRefrerralInfo(){
        // The info request carries no parameters.
        RequestParams requestParams = new RequestParams();
        HttpUtil.getInstance().httGet(Urls.QUERY_REFRERRAL_INFO, requestParams, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String s, ResponseCode responseCode, int id) {
                // The typed String argument is not used; the bean is parsed from
                // responseCode.getResponseStr() with JsonUtil.parseObject.
                ParseRefrerralInfoBean refrerralInfoBean = JsonUtil.parseObject(responseCode.getResponseStr(), ParseRefrerralInfoBean.class);
                // A null parse result skips the callback, leaving the view without referral info.
                if(refrerralInfoBean!=null){
                    mListener.onGetshowRefrerralInfo(refrerralInfoBean);
                }
            }

            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                // Failure shows the server message only; onGetshowRefrerralInfo is not called.
                ToastUtil.showMessage(responseCode.getMsg());
            }
        },"initiate_refrerral_activity",105);
    }
}
