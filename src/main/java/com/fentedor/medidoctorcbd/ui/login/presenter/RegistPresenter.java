/*
 * Runs the registration and forgotten-password screen. It validates the phone, password and code
 * typed into the view, then sends the matching RegistModel request and handles the result.
 * Registration and password reset share one validation path, isRegist, which picks the request by
 * a status constant. Both success paths finish the screen by casting the Context to Activity, so
 * the constructor must receive an Activity. start must run first to create the model.
 */
package com.fentedor.medidoctorcbd.ui.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.maxim.util.RegexUtil;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import com.fentedor.medidoctorcbd.ui.login.contract.RegistContract;
import com.fentedor.medidoctorcbd.ui.login.model.RegistModel;
import com.fentedor.medidoctorcbd.ui.webview.CommonWebViewActivity;
import com.fentedor.medidoctorcbd.ui.webview.NewWebViewActivity;
import com.fentedor.medidoctorcbd.utils.JpushUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class RegistPresenter implements RegistContract.Presenter, RegistContract.onGetCodeListener {

    private Context mContext;
    private RegistContract.View mRegistView;
    private RegistModel mRegistModel;
    private Bundle bundle;
    private String url;
    private DataManager mDataManager;

    //判断注册还是忘记密码接口
    private static final int REGIST = 1;
    /**
     * These are the status values passed to isRegist; any other value passes validation but sends
     * nothing.
     */
    private static final int FORGET_PASSWORD = 2;


    public RegistPresenter(Context mContext, RegistContract.View registView, DataManager dataManager) {
        this.mContext = mContext;
        this.mRegistView = registView;
        this.mDataManager = dataManager;
    }


    @Override
    public void start() {
        mRegistModel = new RegistModel(this);
    }

    /**
     * Validates only the phone, in order: empty, format, then network. The first failing check
     * shows its message and stops.
     */
    @Override
    public void onGetCode() {
        if (TextUtils.isEmpty(mRegistView.getUserPhone())) {
            ToastUtil.showMessage(R.string.please_input_phone);
        } else if (!RegexUtil.checkMobile(mRegistView.getUserPhone())) {
            ToastUtil.showMessage(R.string.phone_format_error);
        } else if (!NetWorkUtil.isAvailable(mContext)) {
            mRegistView.showNetError();
        } else {
            mRegistModel.getCode(mRegistView.getUserPhone());
        }
    }

    /**
     * Runs the same checks as onGetCode, but requests the forgotten-password code.
     */
    @Override
    public void onGetForPwd() {
        if (TextUtils.isEmpty(mRegistView.getUserPhone())) {
            ToastUtil.showMessage(R.string.please_input_phone);
        } else if (!RegexUtil.checkMobile(mRegistView.getUserPhone())) {
            ToastUtil.showMessage(R.string.phone_format_error);
        } else if (!NetWorkUtil.isAvailable(mContext)) {
            mRegistView.showNetError();
        } else {
            mRegistModel.getForPwdCode(mRegistView.getUserPhone());
        }
    }

    @Override
    public void onRegist() {
        isRegist(REGIST);
    }

    /**
     * Called for both kinds of code request, so the view is told the same thing in either flow.
     */
    @Override
    public void onGetCodeSuccess() {
        mRegistView.updateVerificationCode();
    }

    @Override
    public void onPassWord() {
        isRegist(FORGET_PASSWORD);
    }

    /**
     * Opens the registration agreement page in CommonWebViewActivity with a fixed title and url;
     * it uses a local Bundle and leaves the bundle field untouched.
     */
    @Override
    public void onRegAgree() {
        Bundle bundle = new Bundle();
        bundle.putString("titleName", "注册协议");
        bundle.putString("url", "http://www.docs-portal.example/agreement/clause_phone.html");
        mDataManager.gotoActivity(CommonWebViewActivity.class, bundle);
    }

    @Override
    public void onGetCodeError(String errorMsg) {

    }

    /**
     * Both values must be non-null, or nothing happens, not even a toast. On success it saves the
     * phone, sets the push alias, and passes the server's url to NewWebViewActivity with
     * isNecessInfo set. The registration screen is finished right after that activity is started.
     */
    @Override
    public void onFinishRegisterSuccess(String pushKey, String url) {
        if (url != null && pushKey != null) {
            ToastUtil.showMessage(R.string.regsiter_success);
            JpushUtils.setAlias(mContext, pushKey);
            SharedPrefUtils.saveTempData(mContext, "userPhone", mRegistView.getUserPhone());
            bundle = new Bundle();
            bundle.putBoolean("isNecessInfo", true);
            bundle.putSerializable("url", url);
            mDataManager.gotoActivity(NewWebViewActivity.class, bundle);
            ((Activity) mContext).finish();
        }
    }

    /**
     * Reached only after the reset request succeeds; it shows modify_success and closes the
     * screen.
     */
    @Override
    public void onGetPassWordSuccess() {
        ToastUtil.showMessage(R.string.modify_success);
        ((Activity) mContext).finish();
    }

    @Override
    public void onFinishRegisterError(String errorMessage) {

    }

    /**
     * 判断是注册功能还是忘记密码功能
     *
     * @param status
     */
    private void isRegist(int status) {
        // Reads all three fields once, then checks empty phone, empty password, empty code, phone
        // format and network, in that order. For example, an empty phone with a filled code shows
        // please_input_phone. With all three filled but a bad phone format, it shows
        // phone_format_error. Only when every check passes does status choose the request: REGIST
        // (1) calls goRegister, and FORGET_PASSWORD (2) calls forgetPassWord.
        String phoneNum = mRegistView.getUserPhone();
        String password = mRegistView.getUserPassWord();
        String code = mRegistView.getCode();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.showMessage(R.string.please_input_phone);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.showMessage(R.string.please_input_pwd);
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.showMessage(R.string.please_input_code);
        } else if (!RegexUtil.checkMobile(phoneNum)) {
            ToastUtil.showMessage(R.string.phone_format_error);
        } else if (!NetWorkUtil.isAvailable(mContext)) {
            mRegistView.showNetError();
        } else {
            if (status == REGIST) {
                mRegistModel.goRegister(phoneNum, password, code);
            } else if (status == FORGET_PASSWORD) {
                mRegistModel.forgetPassWord(phoneNum, password, code);
            }
        }
    }

    @Override
    public void showLoading() {
        mRegistView.showLoading("");
    }

    @Override
    public void hideLoading() {
        mRegistView.hideLoading();
    }
}
