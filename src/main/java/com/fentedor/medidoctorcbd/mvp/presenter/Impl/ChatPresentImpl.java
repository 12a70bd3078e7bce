/*
 * Forwards requests to a model that is given the context and view once, at construction: the chat
 * user, an order's status, a doctor's status and resetting unread counts. Every method returns
 * nothing and this class never calls the view itself, so any result must arrive through the model.
 */
package com.fentedor.medidoctorcbd.mvp.presenter.Impl;

import android.content.Context;

import com.fentedor.medidoctorcbd.mvp.model.ChatModel;
import com.fentedor.medidoctorcbd.mvp.model.Impl.ChatModelImpl;
import com.fentedor.medidoctorcbd.mvp.presenter.ChatPresent;
import com.fentedor.medidoctorcbd.mvp.view.ChatView;

public class ChatPresentImpl implements ChatPresent {

    private Context mContext;
    private ChatView chatView;
    private ChatModel chatModel;

    public ChatPresentImpl(Context context, ChatView view) {
        mContext = context;
        chatView = view;
        chatModel = new ChatModelImpl(mContext, chatView);
    }

    @Override
    public void getChatUser(String memberId) {
        chatModel.getChatUser(memberId);
    }

    @Override
    public void getChatOrderStatus(String abstractId) {
        chatModel.getChatOrderStatus(abstractId);
    }

    @Override
    public void getChatDoctorStatus(String memberId) {
        chatModel.getChatDoctorStatus(memberId);
    }

    @Override
    public void resetUnread(String memberId, String abstractId) {
        chatModel.resetUnread(memberId, abstractId);
    }
}
