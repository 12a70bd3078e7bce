/*
 * Connects the approval view to ApproveModel. View requests go to the model, and the model's
 * Listener callbacks are passed on to the view. start() must run first, because it creates the
 * model and the shared bundle. Before that, the request methods do nothing, and setOffLine would
 * use a null bundle. setOffLine registers an IM online-status observer that either opens
 * SignOutActivityDialog with a loginType extra or logs in to the IM service again. The same bundle
 * is reused for each dialog launch, and its loginType is overwritten each time.
 */
package com.fentedor.medidoctorcbd.ui.start.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fentedor.medidoctorcbd.bean.ApproveInfoBean;
import com.fentedor.medidoctorcbd.chat.utils.IMChatUtils;
import com.fentedor.medidoctorcbd.ui.dialog.SignOutActivityDialog;
import com.fentedor.medidoctorcbd.ui.start.contract.ApproveContract;
import com.fentedor.medidoctorcbd.ui.start.model.ApproveModel;
import com.fentedor.medidoctorcbd.utils.Utils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

public class ApprovePresenter implements ApproveContract.presenter, ApproveContract.Listener{

    private Context mContext;
    private ApproveContract.view mView;
    private ApproveModel mModel;
    private Bundle bundle;
    /**
     * Holds the single observer currently registered, so that each setOffLine call can unregister
     * the previous one before adding another. This prevents duplicate dialogs from stacked
     * observers.
     */
    private Observer<StatusCode> onlineStatusObserver;

    public ApprovePresenter(Context context, ApproveContract.view view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void start() {
        // The model takes this presenter as its listener, so model results come back through the
        // on... methods below.
        mModel = new ApproveModel(mContext, this);
        bundle = new Bundle();
    }

    @Override
    public void signOut() {
        if (mModel != null) {
            mModel.signOut();
        }
    }

    @Override
    public void getRejectInfo() {
        if (mModel != null) {
            mModel.getRejectInfo();
        }
    }

    @Override
    public void getApproveInfo() {
        if (mModel != null) {
            mModel.getApproveInfo();
        }
    }

    @Override
    public void setOffLine() {
        if (!Utils.isNimBeing(mContext) && "2.7.3".equals("2.6.1")) {
            bundle.putInt("loginType", SignOutActivityDialog.TYPE_1);
            showSignOutDialog();
        } else {
            // Passing false unregisters the old observer before it is replaced.
            if (onlineStatusObserver != null) {
                NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, false);
            }
            onlineStatusObserver = new Observer<StatusCode>() {
                @Override
                public void onEvent(StatusCode statusCode) {
                    // When the hosting activity is finishing, the observer unregisters itself. It
                    // clears the field only if it is still the current observer, so a newer one
                    // registered by a later setOffLine is not forgotten.
                    if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(this, false);
                        if (onlineStatusObserver == this) {
                            onlineStatusObserver = null;
                        }
                        return;
                    }
                    // If isShowSignOutDialog is true, the dialog opens whatever the status.
                    // Otherwise a status that won't auto-login opens it, and a logged-in user with
                    // status value 1 triggers loginNim. Any other status does nothing.
                    if (!Utils.isShowSignOutDialog(mContext)) {
                        if (statusCode.wontAutoLogin()) {
                            //1 不会自动登录时显示退出登录的dialog
                            bundle.putInt("loginType", SignOutActivityDialog.TYPE_2);
                            showSignOutDialog();
                        } else if (Utils.isLogin(mContext) && statusCode.getValue() == 1) {
                            //2 已登录但在线状态值为1时,重新登录云信
                            IMChatUtils.loginNim();
                        }
                    } else {
                        //3 需要显示退出登录提示时直接显示dialog
                        bundle.putInt("loginType", SignOutActivityDialog.TYPE_2);
                        showSignOutDialog();
                    }
                }
            };
            // Passing true registers the new observer.
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, true);
        }
    }

    private void showSignOutDialog() {
        // Starts the dialog activity from mContext, carrying the loginType last put into the
        // shared bundle.
        Intent intent = new Intent(mContext, SignOutActivityDialog.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 退出成功
     */
    @Override
    public void onGetSignOut() {
        mView.getSignOutSuccess();
    }

    /**
     * 获取拒单理由
     * @param reject
     */
    @Override
    public void onGetRejectInfo(String[] reject) {
        mView.showRejectInfo(reject);
    }

    @Override
    public void onGetApproveInfo(ApproveInfoBean bean) {
        mView.getApproveInfoSuccess(bean);
    }

    @Override
    public void showLoading() {
        // Passes an empty message to the view's loading indicator.
        mView.showLoading("");
    }

    @Override
    public void hideLoading() {
        mView.hideLoading();
    }
}
