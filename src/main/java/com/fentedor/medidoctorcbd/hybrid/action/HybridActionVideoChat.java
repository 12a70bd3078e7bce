/*
 * Starts a team audio/video call from page params. It fills a CallParameter with the context, a
 * fixed team id, the team name and session id from the chat helpers, and the accounts taken from
 * the members' wyyId values. It then starts the call and posts an empty "1036" event on RxBus. If
 * the close flag is set, it also finishes the hosting Activity.
 */
package com.fentedor.medidoctorcbd.hybrid.action;

import android.app.Activity;

import com.hybridsdk.core.HybridAction;
import com.fentedor.chat.helper.AVChatHelper;
import com.fentedor.chat.helper.CallParameter;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.hybrid.param.HybridParamVideoChat;
import com.fentedor.medidoctorcbd.ui.chat.ChatHelper;
import com.fentedor.medidoctorcbd.ui.chat.ChattingActivity;
import com.tencent.smtt.sdk.WebView;

import common.base.BaseAppManager;

import java.util.ArrayList;

/**
 * 视频群聊
 */

public class HybridActionVideoChat extends HybridAction {
    @Override
    public void onAction(WebView webView, String params, String jsCallBackMethod) {
        if (!StringUtil.isEmpty(params)) {
            HybridParamVideoChat paramVideoChat = (HybridParamVideoChat) JsonUtil.parseObject(params, HybridParamVideoChat.class);
            if (paramVideoChat != null) {
                CallParameter callParameter = new CallParameter();
                callParameter.setContext(webView.getContext());
                // The team id is a fixed literal, not taken from the params.
                callParameter.setTeamId("1111");
                callParameter.setTeamName(ChattingActivity.getTeamName());
                callParameter.setAccounts(getAccounts(paramVideoChat));
                callParameter.setSessionId(ChatHelper.getSessionId());
                AVChatHelper.startTeamAudioVideoCall(callParameter);
                RxBus.getDefault().post("1036", "");
            }
            // Closing happens after the call has been started and the event posted.
            if (paramVideoChat != null && paramVideoChat.isClose()) {//是否需要关闭页面
                Activity ac = (Activity) webView.getContext();
                ac.finish();
                BaseAppManager.getInstance().removeActivtiy(ac);
            }
        }
    }

    /**
     * Returns null, not an empty list, when the member list is null or empty; members with an
     * empty wyyId are skipped, e.g. ids [a, "", b] give [a, b].
     */
    private ArrayList<String> getAccounts(HybridParamVideoChat paramVideoChat) {
        ArrayList<String> tempList = null;
        if (paramVideoChat.getList() != null && !paramVideoChat.getList().isEmpty()) {
            // The capacity is the member count, an upper bound since blank ids are dropped.
            tempList = new ArrayList<>(paramVideoChat.getList().size());
            for (HybridParamVideoChat.TeamMember teamMember : paramVideoChat.getList()) {
                if (!StringUtil.isEmpty(teamMember.getWyyId())) {
                    tempList.add(teamMember.getWyyId());
                }
            }
        }
        return tempList;
    }
}
