/*
 * Sends the approval screen's three network requests through the shared HttpUtil instance and
 * reports each result to the ApproveContract.Listener given to the constructor. The reject-reason
 * and approve-info requests call showLoading in onBefore and hideLoading in onAfter, so the
 * listener can show a loading state while they are in flight. Sign-out reports only success. Every
 * request carries the same tag taken from the context, and all callbacks reach the single
 * listener, which in this code is ApprovePresenter.
 */
package com.fentedor.medidoctorcbd.ui.start.model;

import android.content.Context;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.bean.ApproveInfoBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.start.contract.ApproveContract;
import com.fentedor.medidoctorcbd.utils.StringUtils;

public class ApproveModel {

    /**
     * Only used to derive the tag below.
     */
    private Context mContext;
    private String tag;
    private ApproveContract.Listener mListener;

    public ApproveModel(Context context, ApproveContract.Listener listener) {
        this.mContext = context;
        this.mListener = listener;
        // The tag is the context's simple class name, for example the activity's class name, and
        // it is passed as the tag of every request this model sends.
        this.tag = mContext.getClass().getSimpleName();
    }

    /**
     * Posts an empty parameter set. On success it only notifies the listener, which carries no
     * response data.
     */
    public void signOut() {
        RequestParams params = new RequestParams();
        HttpUtil httpUtil = HttpUtil.getInstance();
        httpUtil.httPost(Urls.LOGOUT_LOGIN, params, new ParseCallBack() {
            @Override
            public void onSuccess(Object obj, ResponseCode responseCode, int id) {
                mListener.onGetSignOut();
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {

            }
        }, tag);
    }


    /**
     * The raw ParseCallBack type makes obj a plain Object, so the result is read from the response
     * text instead.
     */
    public void getRejectInfo(){
        RequestParams params = new RequestParams();
        HttpUtil httpUtil = HttpUtil.getInstance();
        httpUtil.httGet(Urls.GET_REJECT_INFO, params, new ParseCallBack() {

            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                // Pairs with hideLoading in onAfter, so each showLoading has a matching hide for
                // this request.
                mListener.showLoading();
            }

            @Override
            public void onSuccess(Object obj, ResponseCode responseCode, int id) {
                String str = responseCode.getResponseStr();
                // StringUtils.stringSplit turns the whole response text into the array that the
                // view receives.
                String[] rejectInfo = StringUtils.stringSplit(str);
                mListener.onGetRejectInfo(rejectInfo);
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, tag);
    }

    public void getApproveInfo(){
        RequestParams params = new RequestParams();
        HttpUtil httpUtil = HttpUtil.getInstance();
        // Typing the callback as ApproveInfoBean lets onSuccess receive the parsed bean directly,
        // without reading the response text.
        httpUtil.httGet(Urls.GET_APPROVE_INFO, params, new ParseCallBack<ApproveInfoBean>() {

            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(ApproveInfoBean bean, ResponseCode responseCode, int id) {
                mListener.onGetApproveInfo(bean);
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, tag);
    }
}
