/*
 * Sends the call request to the server as a POST with docNumber, memberNumber and abstractId. On
 * success the listener given to the constructor is notified and the response body is ignored. On
 * failure the response code's message is shown as a toast, and the listener is not called.
 */
package com.fentedor.medidoctorcbd.ui.call;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class CallPhoneModel {
    /**
     * Hears about success only; it must be non-null or onSuccess throws.
     */
    private CallPhoneContract.onGetCallResultListener onGetCallResultListener;

    public CallPhoneModel(CallPhoneContract.onGetCallResultListener onGetCallResultListener) {
        this.onGetCallResultListener = onGetCallResultListener;
    }

    public void callPhone(String docNumber, String memberNumber, String abstractId) {
        RequestParams params = new RequestParams();
        params.put("docNumber", docNumber);
        params.put("memberNumber", memberNumber);
        params.put("abstractId", abstractId);
        HttpUtil.getInstance().httPost(Urls.CALL_PHONE, params, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String result, ResponseCode responseCode, int id) {
                onGetCallResultListener.getCallResult();
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }
        }, "call_phone_activity", 25);
    }

}
