/*
 * Sends the group settings network calls: it loads a group's members with a GET and leaves a group
 * with a POST, each keyed by the group id. Both requests share the constructor's tag and listener.
 * Each request calls showLoading in onBefore and hideLoading in onAfter, so the screen's indicator
 * brackets the request. On success the listener gets the parsed member bean, or a bare notice
 * after leaving.
 */
package com.fentedor.medidoctorcbd.ui.chat.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.bean.parse.ParseChatMemberBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.chat.contract.ChatGroupSettingContract;

public class ChatGroupSettingModel {
    private String tag;

    private ChatGroupSettingContract.onGetTeamMemberListener mListener;

    /**
     * The tag is passed with every request this model sends; the listener receives loading calls
     * and results for both operations.
     */
    public ChatGroupSettingModel(String tag,  ChatGroupSettingContract.onGetTeamMemberListener mListener) {
        this.mListener = mListener;
        this.tag = tag;
    }

    //获取当前成员信息
    public void getChatTeamMember(String groupId){
        RequestParams params = new RequestParams();
        params.put("groupId", groupId);
        // The callback is typed with ParseChatMemberBean, so onSuccess receives that type and
        // forwards it unchanged.
        HttpUtil.getInstance().httGet(Urls.GET_GROUP_MEMBERS, params, new ParseCallBack<ParseChatMemberBean>() {
            @Override
            public void onBefore(int id) {
                // The super call runs first so ParseCallBack's own onBefore handling is kept
                // before showing loading.
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(ParseChatMemberBean parseChatMemberBean, ResponseCode responseCode, int id) {
                mListener.onGetTeamMember(parseChatMemberBean);
            }

            // Failures are not forwarded; the listener gets no onGetTeamMember call.
            @Override
            public void onFailure(ResponseCode responseCode, int id) {

            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, tag,144);
    }

    //退出组群
    public void exitGroup(String groupId){
        RequestParams params = new RequestParams();
        params.put("groupId", groupId);
        // Typed as String, since only the fact of success is used, not the reply body.
        HttpUtil.getInstance().httPost(Urls.EXIT_CHAT_GROUP, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(String s, ResponseCode responseCode, int id) {
                // The listener is only told the exit happened.
                mListener.onGetExitGroup();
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
