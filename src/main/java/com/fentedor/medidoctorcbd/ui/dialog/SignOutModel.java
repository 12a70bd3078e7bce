/*
 * Sends the logout request for the sign-out flow and tells its listener when the request succeeds.
 */
package com.fentedor.medidoctorcbd.ui.dialog;

import android.content.Context;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;

public class SignOutModel {

    private Context mContext;
    private SignOutContract.Listener mListener;
    private String tag;

    public SignOutModel(Context context, SignOutContract.Listener listener) {
        this.mContext = context;
        this.mListener = listener;
        // The tag is the simple class name of the owning context, for example
        // SignOutActivityDialog, and travels with each request.
        tag = mContext.getClass().getSimpleName();
    }

    /**
     * Posts an empty parameter set to Urls.LOGOUT_LOGIN; only onSuccess calls onGetLogoutLogin,
     * and onFailure has no body, so the listener hears about success alone.
     */
    public void logoutLogin() {
        RequestParams params = new RequestParams();
        HttpUtil.getInstance().httPost(Urls.LOGOUT_LOGIN, params, new ParseCallBack<Object>() {

            @Override
            public void onSuccess(Object o, ResponseCode responseCode, int i) {
                mListener.onGetLogoutLogin();
            }

            @Override
            public void onFailure(ResponseCode responseCode, int i) {

            }
        }, tag);
    }
}
