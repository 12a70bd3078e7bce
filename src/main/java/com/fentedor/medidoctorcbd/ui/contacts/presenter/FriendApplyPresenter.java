/*
 * Sits between the friend-application view and FriendApplyModel, acting both as the view's
 * presenter and as the model's listener. The model is created in start(), so loadApplyList and
 * acceptFriendApply do nothing, with no error, until start() has run. Results and loading state
 * flow from the model through this object back to the view.
 */
package com.fentedor.medidoctorcbd.ui.contacts.presenter;

import android.content.Context;

import com.fentedor.medidoctorcbd.bean.FriendApplyBean;
import com.fentedor.medidoctorcbd.ui.contacts.contract.FriendApplyContract;
import com.fentedor.medidoctorcbd.ui.contacts.model.FriendApplyModel;

import java.util.List;

/**
 * 好友申请的业务逻辑处理
 */
public class FriendApplyPresenter implements FriendApplyContract.presenter,
        FriendApplyContract.ApplyListener {

    private Context mContext;
    private FriendApplyModel mModel;
    private FriendApplyContract.view mView;

    public FriendApplyPresenter(Context context, FriendApplyContract.view view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void start() {
        mModel = new FriendApplyModel(mContext, this);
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
    public void loadApplyList() {
        if (mModel != null) {
            mModel.getApplyList();
        }
    }

    @Override
    public void acceptFriendApply(String id, String relation) {
        if (mModel != null) {
            mModel.acceptApply(id, relation);
        }
    }

    @Override
    public void onGetApplyList(List<FriendApplyBean> mBeanList) {
        // A null or empty list never reaches the view, so an empty reply leaves the previous list
        // on screen.
        if (mBeanList != null && !mBeanList.isEmpty()) {
            mView.showApplyList(mBeanList);
        }
    }

    @Override
    public void onGetAcceptApplySuccess(String ship) {
        mView.acceptApplySuccess(ship);
    }

}
