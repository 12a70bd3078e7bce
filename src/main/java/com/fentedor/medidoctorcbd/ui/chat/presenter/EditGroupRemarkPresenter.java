/*
 * Updates a group's remark through EditGroupRemarkModel and notifies the view when the model
 * reports success. start() creates the model, and any request made before it is silently ignored.
 */
package com.fentedor.medidoctorcbd.ui.chat.presenter;

import android.content.Context;

import com.fentedor.medidoctorcbd.ui.chat.contract.EditGroupRemarkContract;
import com.fentedor.medidoctorcbd.ui.chat.model.EditGroupRemarkModel;

public class EditGroupRemarkPresenter implements EditGroupRemarkContract.presenter, EditGroupRemarkContract.onOnGetEditGroupListener {
    private Context mContext;
    private EditGroupRemarkContract.view mView;
    private EditGroupRemarkModel mModel;

    public EditGroupRemarkPresenter(Context mContext, EditGroupRemarkContract.view mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void start() {
        mModel = new EditGroupRemarkModel(mContext.getClass().getSimpleName(), this);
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
    public void updateGroupName(String roomId, String remark) {
        if (mModel != null) {
            mModel.updateGroupRemark(roomId, remark);
        }
    }

    @Override
    public void onGetSuccess() {
        mView.showUpdateSuccess();
    }
}
