/*
 * Connects the group member detail screen to GroupMemberDetailsModel for three actions: loading
 * details, fetching a chat session id and applying to add a friend. start() creates the model and
 * passes it the Context itself, from which the model derives its request tag. Every action is
 * dropped until start() has run. The model's results and its loading state come back through this
 * presenter's listener methods and are forwarded unchanged to the view.
 */
package com.fentedor.medidoctorcbd.ui.chat.presenter;

import android.content.Context;

import com.fentedor.medidoctorcbd.bean.chat.GroupMemberDetailsBean;
import com.fentedor.medidoctorcbd.ui.chat.contract.GroupMemberDetailsContract;
import com.fentedor.medidoctorcbd.ui.chat.model.GroupMemberDetailsModel;

public class GroupMemberDetailsPresenter implements GroupMemberDetailsContract.presenter, GroupMemberDetailsContract.onGetEditGroupNameListener {
    private Context mContext;
    private GroupMemberDetailsModel mModel;
    private GroupMemberDetailsContract.view mView;

    public GroupMemberDetailsPresenter(Context mContext, GroupMemberDetailsContract.view mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void start() {
        mModel = new GroupMemberDetailsModel(mContext, this);
    }

    @Override
    public void getMemberDetails(String phoneNum) {
        // The value named phoneNum here is sent to the server as the memberId parameter.
        if (mModel != null) {
            mModel.getMemberDetails(phoneNum);
        }
    }

    @Override
    public void getMemberSessionId(String phoneNum) {
        if (mModel != null) {
            mModel.getMemberSessionId(phoneNum);
        }
    }

    @Override
    public void addFriend(String to, String toId, String applyWay) {
        if (mModel != null) {
            mModel.addFriends(to, toId, applyWay);
        }
    }

    @Override
    public void onGetMemberDetails(GroupMemberDetailsBean groupMemberDetailsBean) {
        // The model only calls this with a non-null bean.
        mView.showMemberDetails(groupMemberDetailsBean);
    }

    @Override
    public void onGetMemberSessionId(String sessionId) {
        // Reached only when the "sessionId" key was present in the response.
        mView.showMemberSessionId(sessionId);
    }

    @Override
    public void onGeAddFriendSuccess() {
        mView.addFriendSuccess();
    }

    @Override
    public void showLoading() {
        mView.showLoading("");
    }

    @Override
    public void hideLoading() {
        mView.hideLoading();
    }
}
