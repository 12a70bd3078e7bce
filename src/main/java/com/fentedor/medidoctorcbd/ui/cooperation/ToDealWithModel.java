/*
 * Performs the network requests for the incoming-request screen. It can load the request details
 * with doctorId and applyId, or post a decision to one URL: status 1 means accept and status 2
 * means refuse. Each request shows loading in onBefore and clears it in onAfter, and failures only
 * show the server message as a toast. Results go to the listener: the first doctor in the details
 * goes to onApplyDeatils, and a decision goes to onSuccess.
 */
package com.fentedor.medidoctorcbd.ui.cooperation;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.bean.CooperationBean;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class ToDealWithModel {
    private ToDealWithContract.onGetToDealWithListener mListener;

    public ToDealWithModel(ToDealWithContract.onGetToDealWithListener listener) {
        mListener = listener;
    }

    /**
     * Both ids come from the screen's intent extras and may be null if those extras were absent.
     */
    public void getApplyDetails(String applyId, String doctorId){
        RequestParams requestParams = new RequestParams();
        requestParams.put("doctorId", doctorId);
        requestParams.put("applyId", applyId);

        HttpUtil.getInstance().httGet(Urls.GET_SIGN_APPLY_DETAILS, requestParams, new ParseCallBack<CooperationBean>() {

            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(CooperationBean result, ResponseCode code, int id) {
                // Only the first doctor is used. An empty list skips the callback, which leaves
                // the screen's views unfilled.
                if (result.getJSONDoctor().size() != 0)
                mListener.onApplyDeatils((DoctorBean) result.getJSONDoctor().get(0));
            }

            @Override
            public void onFailure(ResponseCode code, int id) {
                ToastUtil.showMessage(code.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, "todealwith_activity", 28);
    }

    /**
     * Sends only the doctor id, not the apply id; the presenter passes the screen's "doctorId"
     * extra.
     */
    public void acceptSign(String id){
        RequestParams requestParams = new RequestParams();
        requestParams.put("signedDoctorId", id);
        // Status 1 is the value sent for accept; refuseSign sends 2 to the same URL.
        requestParams.put("status", 1);

        HttpUtil.getInstance().httPost(Urls.DO_APPLY_SIGN, requestParams, new ParseCallBack<CooperationBean>() {

            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(CooperationBean result, ResponseCode code, int id) {
                // The parsed body is ignored; reaching onSuccess is enough for the screen to
                // refresh its team and close.
                mListener.onSuccess();
            }

            @Override
            public void onFailure(ResponseCode code, int id) {
                ToastUtil.showMessage(code.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, "todealwith_activity", 29);
    }

    /**
     * Same as acceptSign except for status 2 and the request tag number.
     */
    public void refuseSign(String id){
        RequestParams requestParams = new RequestParams();
        requestParams.put("signedDoctorId", id);
        requestParams.put("status", 2);

        HttpUtil.getInstance().httPost(Urls.DO_APPLY_SIGN, requestParams, new ParseCallBack<CooperationBean>() {

            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(CooperationBean result, ResponseCode code, int id) {
               mListener.onSuccess();
            }

            @Override
            public void onFailure(ResponseCode code, int id) {
                ToastUtil.showMessage(code.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, "todealwith_activity", 101);
    }
}
