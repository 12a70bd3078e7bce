/*
 * Posts scanned QR text to the Urls.PARSE_QRCODE endpoint and reports back through a
 * ScanQrCodeContract.callback. The loading indicator is shown in onBefore and hidden in onAfter,
 * around the request. Only a response whose JSON carries a "router" field produces
 * onGetScanResult; failures and responses without that field give no result callback.
 */
package com.fentedor.medidoctorcbd.ui.qrcode;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;

public class ScanQrCodeModel {
    private ScanQrCodeContract.callback mCallback;
    /**
     * Passed along as the request's tag; the presenter supplies the context's simple class name.
     */
    private String tag;

    public ScanQrCodeModel(String tag, ScanQrCodeContract.callback callback) {
        this.tag = tag;
        mCallback = callback;
    }

    public void getScanResult(String scanResult) {
        RequestParams params = new RequestParams();
        params.put("url", scanResult);
        HttpUtil.getInstance().httPost(Urls.PARSE_QRCODE, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mCallback.showLoading();
            }

            @Override
            public void onSuccess(String data, ResponseCode responseCode, int id) {
                // A response such as {"router":"x"} delivers "x"; a null response code, a missing
                // JSON body or a missing router key is skipped without any callback.
                if (responseCode != null && responseCode.getResponseJson() != null && responseCode.getResponseJson().has("router")) {
                    MaxLog.d("TAG",responseCode.getResponse());
                    mCallback.onGetScanResult(responseCode.getResponseJson().get("router").getAsString());
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mCallback.hideLoading();
            }
        }, tag);
    }

}
