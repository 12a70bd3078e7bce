/*
 * Renames a group chat through EditGroupNameModel and tells the view once the model reports
 * success. start() must run first, because an update sent earlier is dropped without any feedback.
 */
package com.fentedor.medidoctorcbd.ui.chat.presenter;

import android.content.Context;

import com.fentedor.medidoctorcbd.ui.chat.contract.EditGroupNameContract;
import com.fentedor.medidoctorcbd.ui.chat.model.EditGroupNameModel;

public class EditGroupNamePresenter implements EditGroupNameContract.presenter, EditGroupNameContract.onOnGetEditGroupListener {
    private Context mContext;
    private EditGroupNameContract.view mView;
    private EditGroupNameModel mModel;

    public EditGroupNamePresenter(Context mContext, EditGroupNameContract.view mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void start() {
        // Tags the model with the hosting Context's class name.
        mModel = new EditGroupNameModel(mContext.getClass().getSimpleName(), this);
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
    public void updateGroupName(String roomId, String groupName) {
        if (mModel != null) {
            mModel.updateGroupName(roomId, groupName);
        }
    }

    @Override
    public void onGetSuccess() {
        // Success carries no data; the view only learns that the update went through.
        mView.showUpdateSuccess();
    }
}
