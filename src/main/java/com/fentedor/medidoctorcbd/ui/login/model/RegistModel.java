/*
 * Sends the four phone-account requests of the registration and password-reset screens, each as a
 * form POST through the shared HttpUtil instance. Results go back through the single
 * RegistContract.onGetCodeListener given to the constructor. Every request uses the same callback
 * pattern: onBefore shows the loading indicator, onAfter hides it, a failure shows the server's
 * message as a toast without telling the listener, and a success calls one listener method. Both
 * code requests report through the same onGetCodeSuccess, so the listener cannot tell them apart.
 */
package com.fentedor.medidoctorcbd.ui.login.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.bean.parse.ParseDoctorBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.login.contract.RegistContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class RegistModel {

    /**
     * Receives every loading and success callback from all four requests; each callback calls it
     * without a null check.
     */
    private RegistContract.onGetCodeListener onGetCodeListener;

    public RegistModel(RegistContract.onGetCodeListener onGetCodeListener) {
        this.onGetCodeListener = onGetCodeListener;
    }

    /**
     * Asks the server to send a registration verification code to the given mobile; success only
     * triggers onGetCodeSuccess and ignores the response body.
     */
    public void getCode(String mobile) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        HttpUtil.getInstance().httPost(Urls.GET_REGSITER_CODE, params,
                new ParseCallBack<String>() {

                    @Override
                    public void onBefore(int id) {
                        super.onBefore(id);
                        onGetCodeListener.showLoading();
                    }

                    @Override
                    public void onSuccess(String s, ResponseCode responseCode, int id) {
                        onGetCodeListener.onGetCodeSuccess();
                    }

                    // Failures go straight to a toast with the response message; no listener error
                    // method is called from any request here, so the presenter only hears
                    // hideLoading.
                    @Override
                    public void onFailure(ResponseCode responseCode, int id) {
                        ToastUtil.showMessage(responseCode.getMsg());
                    }

                    // Hiding the loading indicator here, rather than in onSuccess and onFailure,
                    // means the two outcomes do not each need their own call.
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        onGetCodeListener.hideLoading();
                    }
                }, "regist_activity", 3);
    }

    /**
     * Registers an account from mobile, password and verification code; the response is parsed
     * into a ParseDoctorBean that carries the doctor list and a url.
     */
    public void goRegister(String mobile, String pwd, String code) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("pwd", pwd);
        params.put("code", code);
        HttpUtil.getInstance().httPost(Urls.REGSITER, params,
                new ParseCallBack<ParseDoctorBean>() {

                    @Override
                    public void onBefore(int id) {
                        super.onBefore(id);
                        onGetCodeListener.showLoading();
                    }

                    @Override
                    public void onSuccess(ParseDoctorBean parseDoctorBean, ResponseCode responseCode, int id) {
                        // Only a non-null bean with at least one doctor is forwarded, and the push
                        // key comes from the first doctor. With an empty list the listener gets no
                        // success callback, though loading is still hidden in onAfter.
                        if (parseDoctorBean != null && !parseDoctorBean.getDoctor().isEmpty()) {
                            String pushKey = parseDoctorBean.getDoctor().get(0).getPushKey();
                            onGetCodeListener.onFinishRegisterSuccess(pushKey, parseDoctorBean.getUrl());
                        }
                    }

                    @Override
                    public void onFailure(ResponseCode responseCode, int id) {
                        ToastUtil.showMessage(responseCode.getMsg());
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        onGetCodeListener.hideLoading();
                    }
                }, "regist_activity", 2);
    }


    /**
     * Resets the password using the same three fields as registration, but sends them to the
     * update-password endpoint; success reports onGetPassWordSuccess and ignores the body.
     */
    public void forgetPassWord(String mobile, String pwd, String code) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("pwd", pwd);
        params.put("code", code);
        HttpUtil.getInstance().httPost(Urls.UPDATE_PASSWORD, params,
                new ParseCallBack<String>() {

                    @Override
                    public void onBefore(int id) {
                        super.onBefore(id);
                        onGetCodeListener.showLoading();
                    }

                    @Override
                    public void onSuccess(String s, ResponseCode responseCode, int id) {
                        onGetCodeListener.onGetPassWordSuccess();
                    }

                    @Override
                    public void onFailure(ResponseCode responseCode, int id) {
                        ToastUtil.showMessage(responseCode.getMsg());
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        onGetCodeListener.hideLoading();
                    }
                }, "regist_activity", 4);
    }

    /**
     * Requests a verification code for the forgotten-password flow; it reports through
     * onGetCodeSuccess, just like getCode.
     */
    public void getForPwdCode(String mobile) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        HttpUtil.getInstance().httPost(Urls.GET_FORGETPWD_CODE, params,
                new ParseCallBack<String>() {

                    @Override
                    public void onBefore(int id) {
                        super.onBefore(id);
                        onGetCodeListener.showLoading();
                    }

                    @Override
                    public void onSuccess(String s, ResponseCode responseCode, int id) {
                        onGetCodeListener.onGetCodeSuccess();
                    }

                    @Override
                    public void onFailure(ResponseCode responseCode, int id) {
                        ToastUtil.showMessage(responseCode.getMsg());
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        onGetCodeListener.hideLoading();
                    }
                }, "regist_activity", 3);
    }

}
