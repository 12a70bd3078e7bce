/*
 * Posts remark text for a group and reports success to the listener. Loading is shown before the
 * request and hidden afterwards. Only a successful reply triggers onGetSuccess, and its body is
 * not read.
 */
package com.fentedor.medidoctorcbd.ui.chat.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.chat.contract.EditGroupRemarkContract;

public class EditGroupRemarkModel {

    private String tag;

    private EditGroupRemarkContract.onOnGetEditGroupListener mListener;

    public EditGroupRemarkModel(String tag, EditGroupRemarkContract.onOnGetEditGroupListener mListener) {
        this.tag = tag;
        this.mListener = mListener;
    }

    public void updateGroupRemark(String groupId, String remark){
        RequestParams params = new RequestParams();
        // Unlike the rename request, the group id goes under id and the remark under content.
        params.put("id", groupId);
        params.put("content", remark);
        // Raw ParseCallBack: the success payload arrives as an Object and is not used.
        HttpUtil.getInstance().httPost(Urls.UPDATE_GROUP_REMARK, params, new ParseCallBack() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(Object o, ResponseCode responseCode, int id) {
                mListener.onGetSuccess();
            }

            // A failed update makes no onGetSuccess call.
            @Override
            public void onFailure(ResponseCode responseCode, int id) {

            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        },tag,1);
    }

}
