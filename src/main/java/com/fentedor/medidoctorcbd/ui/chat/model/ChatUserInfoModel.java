/*
 * Loads one chat member's profile with a GET request and returns it to the listener as a
 * ChatMemberBean. The call is bracketed by showLoading and hideLoading on the same listener. The
 * response string is parsed here rather than through the callback's type parameter.
 */
package com.fentedor.medidoctorcbd.ui.chat.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.medidoctorcbd.bean.chat.ChatMemberBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.chat.contract.ChatUserInfoContract;

public class ChatUserInfoModel {
    private String tag;

    private ChatUserInfoContract.onGetChatUserInfoListener mListener;


    public ChatUserInfoModel(String tag, ChatUserInfoContract.onGetChatUserInfoListener mListener) {
        this.mListener = mListener;
        this.tag = tag;
    }

    public void getChatUserInfo(String memberId){
        RequestParams params = new RequestParams();
        // The member id is sent under the doctorId key.
        params.put("doctorId", memberId);
        HttpUtil.getInstance().httGet(Urls.GET_CHAT_DOCTOR, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(String s, ResponseCode responseCode, int id) {
                // parseObject returns Object, hence the cast; the result goes straight to
                // onGetChatUserInfo.
                ChatMemberBean doctorBean = (ChatMemberBean) JsonUtil.parseObject(responseCode.getResponseStr(),ChatMemberBean.class);
                mListener.onGetChatUserInfo(doctorBean);
            }

            // Failures produce no onGetChatUserInfo call.
            @Override
            public void onFailure(ResponseCode responseCode, int id) {
            }

            @Override
            public void onAfter(int id) {
                // The super call runs before hideLoading, mirroring onBefore, where super runs
                // before showLoading.
                super.onAfter(id);
                mListener.hideLoading();
            }
        },tag,1);
    }

}
