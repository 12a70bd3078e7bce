/*
 * Presents the message list screen: it fetches a session id through ChatMessageModel and loads
 * history directly from a MediIMConversation. start() creates the model, and getSessionId does
 * nothing until that has happened. The model reports the session id back through onGetSessionId,
 * which forwards it to the view.
 */
package com.fentedor.medidoctorcbd.ui.chat.presenter;

import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;
import com.fentedor.medidoctorcbd.chat.callback.ChatMessageCallback;
import com.fentedor.medidoctorcbd.chat.message.MediIMConversation;
import com.fentedor.medidoctorcbd.ui.chat.contract.ChatMessageContract;
import com.fentedor.medidoctorcbd.ui.chat.model.ChatMessageModel;

import java.util.ArrayList;

public class ChatMessagePresenter implements ChatMessageContract.presenter, ChatMessageContract.onGetChatMessageListener {

    private ChatMessageContract.view mView;
    private ChatMessageModel mModel;

    public ChatMessagePresenter(ChatMessageContract.view mView) {
        this.mView = mView;
    }

    @Override
    public void start() {
        mModel = new ChatMessageModel(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void getSessionId(String memberId) {
        // The call is skipped both before start() and for an empty memberId, so the view then gets
        // no session-id callback.
        if (mModel != null && !StringUtil.isEmpty(memberId)) {
            mModel.getSessionId(memberId);
        }
    }

    @Override
    public void getChatHistory(MediIMConversation conversation, String messageId, String sequece, String group, boolean
            isHead) {
        // Bypasses the model: the conversation queries its own messages, and the callback passes
        // the window's unread count and the message list straight to the view.
        conversation.queryMessageList(messageId, sequece, group, isHead, new ChatMessageCallback() {
            @Override
            public void historyList(int windowUnread, ArrayList<ChatMessageBean> chartList) {
                super.historyList(windowUnread, chartList);
                mView.showChatHistory(windowUnread, chartList);
            }
        });
    }

    @Override
    public void onGetSessionId(String sessionId) {
        // Guards against a null view, which the history path does not do.
        if (mView != null) {
            mView.onShowSessionId(sessionId);
        }
    }
}
