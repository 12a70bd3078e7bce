/*
 * Loads one chat user's profile through ChatUserInfoModel, created in start(), and shows it on the
 * view. Requests made before start() are ignored, and a null reply from the model leaves the view
 * unchanged.
 */
package com.fentedor.medidoctorcbd.ui.chat.presenter;

import android.content.Context;

import com.fentedor.medidoctorcbd.bean.chat.ChatMemberBean;
import com.fentedor.medidoctorcbd.ui.chat.contract.ChatUserInfoContract;
import com.fentedor.medidoctorcbd.ui.chat.model.ChatUserInfoModel;

public class ChatUserInfoPresenter implements ChatUserInfoContract.presenter, ChatUserInfoContract.onGetChatUserInfoListener {
    private Context mContext;
    private ChatUserInfoContract.view mView;
    private ChatUserInfoModel mModel;

    public ChatUserInfoPresenter(Context mContext, ChatUserInfoContract.view mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void start() {
        // The model is tagged with the hosting Context's class name.
        mModel = new ChatUserInfoModel(mContext.getClass().getSimpleName(), this);
    }

    @Override
    public void showLoading() {
        mView.showLoading("");
    }

    @Override
    public void hideLoading() {
        mView.hideLoading();
    }

    @Override
    public void getChatUserInfo(String phoneNum) {
        // Silently does nothing until start() has created the model.
        if (mModel != null) {
            mModel.getChatUserInfo(phoneNum);
        }
    }

    @Override
    public void onGetChatUserInfo(ChatMemberBean chatMemberBean) {
        if (chatMemberBean != null) {
            mView.showChatUserInfo(chatMemberBean);
        }
    }
}
