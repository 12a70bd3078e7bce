/*
 * Sends the logout request as a POST with no parameters and reports through the listener given at
 * construction. The listener hears showLoading in onBefore, getLoginLoginSuccess on success and
 * hideLoading in onAfter. A failure only shows the server's message in a toast.
 */
package com.fentedor.medidoctorcbd.ui.setting;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class SettingModel{
    private SettingModeContract.onGetLogoutLoginListener mSettingModeListener;

    public SettingModel(SettingModeContract.onGetLogoutLoginListener settingModeListener) {
        this.mSettingModeListener = settingModeListener;
    }

    public void logoutLogin(){

        RequestParams params = new RequestParams();
        // The callback is a raw ParseCallBack, so the success payload arrives as an Object and is
        // ignored.
        HttpUtil.getInstance().httPost(Urls.LOGOUT_LOGIN, params, new ParseCallBack(){

            @Override
            public void onBefore(int id) {
                // The super calls in onBefore and onAfter keep the base callback's own handling
                // ahead of the listener calls.
                super.onBefore(id);
                mSettingModeListener.showLoading();
            }

            @Override
            public void onSuccess(Object o, ResponseCode status, int i) {
                mSettingModeListener.getLoginLoginSuccess();
            }

            @Override
            public void onFailure(ResponseCode status, int i) {
                ToastUtil.showMessage(status.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mSettingModeListener.hideLoading();
            }
        }, "settingActivity", 143);

    }

}
