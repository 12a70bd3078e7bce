/*
 * Connects the sign-out view to SignOutModel: start creates the model, logoutLogin forwards to it,
 * and the model's success callback is passed on to the view's showLogoutLoginSuccess.
 */
package com.fentedor.medidoctorcbd.ui.dialog;

import android.content.Context;

public class SignOutPresenter implements SignOutContract.presenter, SignOutContract.Listener {

    private SignOutContract.view mView;
    private Context mContext;
    private SignOutModel mModel;

    public SignOutPresenter(Context context, SignOutContract.view view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void start() {
        mModel = new SignOutModel(mContext, this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void logoutLogin() {
        // Does nothing until start() has created the model.
        if (mModel != null) {
            mModel.logoutLogin();
        }
    }

    @Override
    public void onGetLogoutLogin() {
        mView.showLogoutLoginSuccess();
    }
}
