/*
 * Sends the two friend-application requests by HTTP GET and reports their results to the
 * ApplyListener given at construction. Each request calls showLoading from onBefore and
 * hideLoading from onAfter, and carries a tag taken from the context's simple class name. Fetching
 * the list parses the response string into FriendApplyBean objects. Accepting sends id and
 * relationShip and reads back only the relationShip value. Both onFailure handlers are empty, so a
 * failed request never reaches onGetApplyList or onGetAcceptApplySuccess.
 */
package com.fentedor.medidoctorcbd.ui.contacts.model;

import android.content.Context;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.bean.FriendApplyBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.contacts.contract.FriendApplyContract;
import com.fentedor.medidoctorcbd.utils.JsonUtils;

import java.util.List;

/**
 * 好友申请的数据解析返回的model
 */
public class FriendApplyModel {

    private Context mContext;
    private FriendApplyContract.ApplyListener mListener;
    private String tag;

    public FriendApplyModel(Context context, FriendApplyContract.ApplyListener listener) {
        this.mContext = context;
        this.mListener = listener;
        // Calls getClass on the context, so a null context fails here in the constructor rather
        // than when a request is made.
        tag = mContext.getClass().getSimpleName();
    }


    /**
     * 获取医生申请的数据
     */
    public void getApplyList() {
        RequestParams params = new RequestParams();
        HttpUtil.getInstance().httGet(Urls.APPLY_LIST_INFO, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(String o, ResponseCode responseCode, int id) {
                // When there is no response string, the listener is not called at all, so the
                // screen keeps whatever list it showed before.
                if (responseCode.getResponseStr() != null) {
                    List<FriendApplyBean> list = JsonUtils.getArrList(responseCode.getResponseStr(),
                            FriendApplyBean.class);
                    mListener.onGetApplyList(list);
                }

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


    /**
     * 接受好友申请
     *
     * @param id
     * @param relation
     */
    public void acceptApply(String id, String relation) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("relationShip", relation);
        HttpUtil.getInstance().httGet(Urls.APPLY_APPROVAL_INFO, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(String o, ResponseCode responseCode, int id) {
                // Only the relationShip field of the reply is used. When it comes back null, the
                // listener gets no success call.
                String ship = JsonUtils.getKeyString(responseCode.getResponseStr(), "relationShip");
                if (ship != null) {
                    mListener.onGetAcceptApplySuccess(ship);
                }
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
