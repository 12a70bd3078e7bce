/*
 * Logs a doctor in by posting the phone number and password, then passes the first returned doctor
 * and the index URL to the listener. The loading indicator is shown in onBefore and hidden in
 * onAfter, and a failure shows the server message as a toast.
 */
package com.fentedor.medidoctorcbd.ui.login.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseDoctorBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.login.contract.LoginContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

/**
 * 处理登录逻辑
 */
public class LoginModel {

    private LoginContract.onGetLoginDataListener mLoginListener;

    public LoginModel(LoginContract.onGetLoginDataListener onGetLoginDataListener) {
        this.mLoginListener = onGetLoginDataListener;
    }

    /**
     * 开始登录
     */
    public void goLogin(String userPhone, String userPassWord) {
        RequestParams params = new RequestParams();
        params.put("mobile", userPhone);
        params.put("pwd", userPassWord);
        HttpUtil.getInstance().httPost(Urls.LOGIN, params, new ParseCallBack<ParseDoctorBean>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mLoginListener.showLoading();
            }

            @Override
            public void onSuccess(ParseDoctorBean doctorBean, ResponseCode responseCode, int id) {
                // A null response or an empty doctor list skips the listener's onSuccess;
                // otherwise only the first element is used, cast to DoctorBean.
                if (doctorBean != null && doctorBean.getDoctor().size() != 0) {
                    mLoginListener.onSuccess((DoctorBean) doctorBean.getDoctor().get(0), doctorBean.getIndexUrl());
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mLoginListener.hideLoading();
            }
        }, "login_activity", 1);
    }
}
