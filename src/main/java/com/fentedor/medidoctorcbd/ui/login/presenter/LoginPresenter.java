/*
 * Validates the login form, calls the LoginModel, and on a successful response either stores the
 * session and enters the main page or sends the user to certification. Whether the account is
 * treated as fully logged in depends only on the doctor's isCertified value being 2. For any other
 * value, nothing is stored except the phone number. A full login also posts a LoginEvent on the
 * default RxBus. The Context given to the constructor must be an Activity, because it is cast to
 * one when entering the main page.
 */
package com.fentedor.medidoctorcbd.ui.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.maxim.util.RegexUtil;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.bean.event.LoginEvent;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import com.fentedor.medidoctorcbd.ui.login.CertificateAvtivity;
import com.fentedor.medidoctorcbd.ui.login.contract.LoginContract;
import com.fentedor.medidoctorcbd.ui.login.model.LoginModel;
import com.fentedor.medidoctorcbd.utils.JpushUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.utils.Utils;

public class LoginPresenter implements LoginContract.presenter, LoginContract.onGetLoginDataListener {

    private Context mContext;
    private LoginContract.view mLoginView;
    private LoginModel mLoginModel;
    private DataManager mDataManager;

    public LoginPresenter(Context mContext, LoginContract.view mLoginView, DataManager dataManager) {
        this.mContext = mContext;
        this.mLoginView = mLoginView;
        this.mDataManager = dataManager;
    }

    @Override
    public void start() {
        mLoginModel = new LoginModel(this);
    }

    /**
     * Checks run in a fixed order and stop at the first failure: empty phone, empty password,
     * phone format, then network. For example, an empty phone with an empty password only shows
     * please_input_phone. A well-formed phone with no network shows the net error without sending
     * anything.
     */
    @Override
    public void onClickLogin() {
        if (TextUtils.isEmpty(mLoginView.getUserPhone())) {
            ToastUtil.showMessage(R.string.please_input_phone);
        } else if (TextUtils.isEmpty(mLoginView.getUserPassWord())) {
            ToastUtil.showMessage(R.string.please_input_pwd);
        } else if (!RegexUtil.checkMobile(mLoginView.getUserPhone())) {
            ToastUtil.showMessage(R.string.phone_format_error);
        } else if (!NetWorkUtil.isAvailable(mContext)) {
            mLoginView.showNetError();
        } else {
            mLoginModel.goLogin(mLoginView.getUserPhone(), mLoginView.getUserPassWord());
        }
    }

    @Override
    public void onSuccess(DoctorBean doctorBean, String otherPlatform) {
        if (doctorBean != null) {
            // The phone is read from the view when the response arrives. It is saved for both
            // certified and uncertified accounts and reflects the field's text at that moment.
            SharedPrefUtils.saveTempData(mContext, "userPhone", mLoginView.getUserPhone());
            // Only isCertified equal to 2 leads to the stored session and the main page; for any
            // other value none of the session keys below are written.
            if (doctorBean.getIsCertified() == 2) {
                ToastUtil.showMessage(R.string.login_success);
                JpushUtils.setAlias(mContext, doctorBean.getPushKey());
                SharedPrefUtils.saveTempData(mContext, "PushKey", doctorBean.getPushKey());
                SharedPrefUtils.saveTempData(mContext, "is_Login", true);
                SharedPrefUtils.saveTempData(mContext, "MemberId", doctorBean.getMemberId());
                SharedPrefUtils.saveTempData(mContext, "MemberUrl", doctorBean.getPortrait());
                SharedPrefUtils.saveTempData(mContext, "MemberNAME", doctorBean.getRealname());
                SharedPrefUtils.saveTempData(mContext, "DoctorType", doctorBean.getDoctorType());
                SharedPrefUtils.saveTempData(mContext, "ID", doctorBean.getId());
                SharedPrefUtils.saveTempData(mContext, "other_main_url", otherPlatform);
                loginSuccess();
                Utils.intoMainPage((Activity) mContext);
            } else {
                // Uncertified accounts go to CertificateAvtivity, started with
                // FLAG_ACTIVITY_NEW_TASK.
                mDataManager.gotoActivity(CertificateAvtivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
    }

    /**
     * Builds a LoginEvent with isLoginSuccess set and posts it on the default RxBus; it runs after
     * the session keys are saved and before the main page opens.
     */
    private void loginSuccess() {
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.isLoginSuccess = true;
        RxBus.getDefault().post("1030", loginEvent);
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void showLoading() {
        mLoginView.showLoading("正在登录");
    }

    @Override
    public void hideLoading() {
        mLoginView.hideLoading();
    }
}
