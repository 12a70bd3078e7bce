/*
 * Connects the friend-details view to FriendDetailsModel, serving as both the view's presenter and
 * the model's listener. Each model result and loading change is passed on to the matching view
 * method. start() creates the model and must run before any request is made.
 */
package com.fentedor.medidoctorcbd.ui.contacts.presenter;

import android.content.Context;

import com.fentedor.medidoctorcbd.bean.FriendApplyBean;
import com.fentedor.medidoctorcbd.ui.contacts.contract.FriendDetailsContract;
import com.fentedor.medidoctorcbd.ui.contacts.model.FriendDetailsModel;

/**
 * 好友申请的presenter方法
 */
public class FriendDetailsPresenter implements FriendDetailsContract.presenter,
        FriendDetailsContract.ActionListener {

    private FriendDetailsModel mModel;
    private FriendDetailsContract.view mView;
    private Context mContext;

    public FriendDetailsPresenter(Context context, FriendDetailsContract.view view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void start() {
        mModel = new FriendDetailsModel(mContext,this);
    }

    /**
     * Unlike addFriend and dealWithFriendApply, this calls the model without a null check, so it
     * throws NullPointerException if start() has not run.
     */
    @Override
    public void getFriendDetails(String phone, String typeCode) {
        mModel.getFriendDetails(phone,typeCode);
    }

    /**
     * The contract's channel parameter arrives here as applyWay and is sent to the server under
     * that name.
     */
    @Override
    public void addFriend(String to, String toId, String applyWay) {
        if (mModel != null) {
            mModel.addFriends(to,toId,applyWay);
        }
    }

    @Override
    public void dealWithFriendApply(String id, String relationShip) {
       if (mModel != null) {
           mModel.dealWithFriendApply(id,relationShip);
       }
    }

    @Override
    public void onGerFriendDetails(FriendApplyBean friendApplyBean) {
        mView.showFriendDetails(friendApplyBean);
    }

    @Override
    public void onGetAddFriendSuccess() {
        mView.addFriendSuccess();
    }

    @Override
    public void onGetAcceptApplySuccess(FriendApplyBean friendApplyBean) {
        mView.dealWithApplySuccess(friendApplyBean);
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
