/*
 * Posts a new name for a group and reports success to the listener. Loading is shown before the
 * request and hidden afterwards. The tag from the constructor is passed with the request, and the
 * response body is not read: a successful reply alone triggers onGetSuccess.
 */
package com.fentedor.medidoctorcbd.ui.chat.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.chat.contract.EditGroupNameContract;

public class EditGroupNameModel {

    private String tag;

    private EditGroupNameContract.onOnGetEditGroupListener mListener;

    public EditGroupNameModel(String tag, EditGroupNameContract.onOnGetEditGroupListener mListener) {
        this.tag = tag;
        this.mListener = mListener;
    }

    public void updateGroupName(String groupId, String groupName){
        RequestParams params = new RequestParams();
        // The group id and the new name are sent as the groupId and groupName parameters of one
        // POST.
        params.put("groupId", groupId);
        params.put("groupName", groupName);
        // Raw ParseCallBack: the success payload arrives as an Object and is not used.
        HttpUtil.getInstance().httPost(Urls.UPDATE_GROUP_NAME, params, new ParseCallBack() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(Object o, ResponseCode responseCode, int id) {
                mListener.onGetSuccess();
            }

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
