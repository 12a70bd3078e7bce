/*
 * Drives the invitation screen by checking input and network, then asking the model whether the
 * doctor is certified before acting. The type field records which request started the check, so
 * onGetCertification can continue with the SMS send or the share-content fetch. The model reports
 * back through the listener methods, which forward to the view. start() creates the model and must
 * be called before any other action.
 */
package com.fentedor.medidoctorcbd.ui.invitation;

import android.content.Context;

import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.InvitationShareBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseInvitationUserBean;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class InvitationPresenter implements InvitationContract.prsenter,InvitationContract.onGetInvitationListener {
    /**
     * 0 means no pending action, 1 means send an SMS, 2 means fetch share content;
     * onGetCertification reads it once the certification result arrives.
     */
    private int type = 0;
    private InvitationContract.view view;
    private Context mContext;
    private InvitationModel model;
    public InvitationPresenter(Context context,InvitationContract.view view){
        mContext = context;
        this.view = view;
    }


    @Override
    public void start() {
        model = new InvitationModel(mContext,this);
    }

    @Override
    public void onClickSend() {
        // type is set before validation, so a rejected number still leaves it at 1.
        type = 1;
        // The number must be non-blank and at least 11 characters long; a 10-digit entry shows the
        // toast and makes no request.
        if(!StringUtil.isBlank(view.getPhone()) && view.getPhone().length() >= 11){
            if(NetWorkUtil.isAvailable(mContext)){
                model.CheckDoctorStatus();
            }else {
                view.showNetError();
            }
        }else {
            ToastUtil.showMessage("手机号码有误");
        }
    }

    @Override
    public void getShareContent() {
        type = 2;
        if(NetWorkUtil.isAvailable(mContext)){
            model.CheckDoctorStatus();
        }else {
            view.showNetError();
        }

    }

    @Override
    public void getContactList() {
        if(NetWorkUtil.isAvailable(mContext)){
            model.getLocalContactList();
        }else {
            view.showNetError();
        }
    }


    @Override
    public void onGetSendResult(String message) {
        view.onShowSendResult(message);
    }

    @Override
    public void onGetShareContent(InvitationShareBean shareBean) {
        view.onShowShareContent(shareBean);
    }

    @Override
    public void onGetCertification(boolean isCertification) {
        // A false result, or a type of 0, ends the flow without any callback to the view.
        if(isCertification == true){
            switch (type){
                case 1:
                    model.sendSms(view.getPhone());
                    break;
                case 2:
                    model.getShareContent();
                    break;

            }
        }
    }

    @Override
    public void onGetContactList(ParseInvitationUserBean userBean) {
        view.onShowPatinetList(userBean);
    }

    @Override
    public void showLoading() {
        view.showLoading("");

    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }
}
