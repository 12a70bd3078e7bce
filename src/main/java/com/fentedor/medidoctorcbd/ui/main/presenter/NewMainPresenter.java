/*
 * Drives the main screen's account checks: it fetches certification info through NewMainModel,
 * watches the IM online status, and reports watched-video time saved in temp preferences. start()
 * must run before the other calls, because it creates both the model and the single Bundle that
 * every outgoing Intent shares, so keys such as loginType and certified pile up across calls.
 * Depending on the certification answer or the IM status, it opens the approval screen, a web page
 * or the sign-out dialog, and the approval and web-page paths finish the hosting Activity.
 */
package com.fentedor.medidoctorcbd.ui.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.ApproveInfoBean;
import com.fentedor.medidoctorcbd.chat.utils.IMChatUtils;
import com.fentedor.medidoctorcbd.ui.dialog.SignOutActivityDialog;
import com.fentedor.medidoctorcbd.ui.main.contract.NewMainContract;
import com.fentedor.medidoctorcbd.ui.main.model.NewMainModel;
import com.fentedor.medidoctorcbd.ui.start.ApproveActivity;
import com.fentedor.medidoctorcbd.utils.Utils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

import common.base.BaseAppManager;

public class NewMainPresenter implements NewMainContract.presenter, NewMainContract.Listener{
    private NewMainModel mModel;
    private NewMainContract.view mView;
    private Context mContext;
    private Bundle bundle;
    private Observer<StatusCode> mOnlineStatusObserver;

    public NewMainPresenter(Context context, NewMainContract.view newMainActivity) {
        mContext = context;
        mView = newMainActivity;
    }

    @Override
    public void start() {
        bundle = new Bundle();
        mModel = new NewMainModel(mContext,this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void getApproveInfo() {
        // getApproveInfo does nothing until start() has created the model.
        if(mModel != null){
            mModel.getApproveInfo();
        }
    }

    @Override
    public void setOffLine() {
        if(Utils.isNimBeing(mContext) || !"2.7.3".equals("2.6.1")){
            // The observer is registered with true, replacing any earlier one. Each status event is
            // checked in this order: a finishing screen first, then the sign-out flag, then a status
            // that won't auto-login. Only after these does a logged-in user with status value 1 get a
            // fresh IM login.
            if(mOnlineStatusObserver != null){
                NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(mOnlineStatusObserver,false);
            }
            mOnlineStatusObserver = new Observer<StatusCode>() {
                @Override
                public void onEvent(StatusCode status) {
                    if(mContext instanceof Activity && ((Activity)mContext).isFinishing()){
                        // Passes the observer itself with false so a finishing screen stops
                        // getting status events; mOnlineStatusObserver still holds it until the
                        // next setOffLine call.
                        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(this,false);
                        return;
                    }
                    if(Utils.isShowSignOutDialog(mContext)){
                        bundle.putInt("loginType",SignOutActivityDialog.TYPE_2);
                        showSignOutDialog();
                    }else if(status.wontAutoLogin()){
                        bundle.putInt("loginType",SignOutActivityDialog.TYPE_2);
                        showSignOutDialog();
                    }else if(Utils.isLogin(mContext) && status.getValue() == 1){
                        IMChatUtils.loginNim();
                    }
                }
            };
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(mOnlineStatusObserver,true);
        }else{
            bundle.putInt("loginType",SignOutActivityDialog.TYPE_1);
            showSignOutDialog();
        }
    }

    @Override
    public void setWatchVideoTime() {
        String videoId = (String) SharedPrefUtils.readTempData(mContext,"videoId","");
        long startTime = (long) SharedPrefUtils.readTempData(mContext,"startTime",1l);
        long time = (long) SharedPrefUtils.readTempData(mContext,"time",1l);
        String type = (String) SharedPrefUtils.readTempData(mContext,"type","app");
        // Each read falls back to its default when nothing is stored. A time of 1, which is also
        // the default, counts as nothing recorded, and so does an empty videoId; only otherwise is
        // the report sent, and mModel must already exist because it is used without a null check.
        if(time == 1l || StringUtil.isEmpty(videoId)){
            return;
        }
        mModel.setWatchVideoTime(videoId,startTime,time,type);
    }

    private void showSignOutDialog(){
        // The bundle's loginType picks the dialog type; each caller puts it just before this call.
        Intent intent = new Intent(mContext, SignOutActivityDialog.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    public void onGetApproveInfo(ApproveInfoBean bean) {
        // Type 99 goes straight to the success view, skipping the certified check and the save
        // below; a missing type defaults to 1 and takes the switch.
        int userType = (int) SharedPrefUtils.readTempData(mContext,"DoctorType",1);
        if(userType == 99){
            mView.getApproveInfoSuccess(bean);
            return;
        }
        if(bean == null || bean.getCertified() == null){
            return;
        }
        // Stored before the switch, so even a value that no case matches is saved, though it
        // causes no navigation.
        SharedPrefUtils.saveTempData(mContext,"certified",bean.getCertified());
        switch (bean.getCertified()){//0：没有提交，1：没有通过  2：通过
            case "0"://没有提交
                bundle.putString("certified", "0");
                goToApproveActivity();
                break;
            case "1"://没有通过
                bundle.putString("certified", "1");
                goToApproveActivity();
                break;
            case "2"://通过
                mView.getApproveInfoSuccess(bean);
                break;
            case "3":
                Routers.open(mContext,"router://doctorHybridWebView?url=/matrix/user.html#/doctor/basic");
                // Clears the app's tracked activities and finishes this one, so the web page
                // opened above is what remains; mContext must be an Activity here, as in
                // goToApproveActivity.
                BaseAppManager.getInstance().clear();
                ((Activity)mContext).finish();
                break;
        }
    }

    private void goToApproveActivity(){
        // The bundle carries the certified value put just before, plus any loginType left from an
        // earlier sign-out prompt; the current screen is finished right after the start.
        Intent intent = new Intent(mContext,ApproveActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
        ((Activity)mContext).finish();
    }
}
