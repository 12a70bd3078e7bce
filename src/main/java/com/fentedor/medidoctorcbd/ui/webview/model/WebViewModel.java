/*
 * Uploads a picked image file to the server and reports the outcome to the listener given at
 * construction. The listener is also told to show loading before the request and to hide it
 * afterwards.
 */
package com.fentedor.medidoctorcbd.ui.webview.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.ui.webview.contract.WebViewContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.io.File;

public class WebViewModel {

    private WebViewContract.OnGetWebViewListener mListener;

    public WebViewModel(WebViewContract.OnGetWebViewListener listener) {

        mListener = listener;
    }

    /**
     * Sends the file as a post with a jpg suffix and a fixed type value, and the anonymous
     * callback turns the response into listener calls.
     */
    public void uploadImage(File file) {
        RequestParams params = new RequestParams();
        params.put("suffix", "jpg");
        params.put("type", "服务单");
        params.put("file", file);
        HttpUtil.getInstance().httPost(Urls.UPLOAD_IMAGE_FILE, params, new ParseCallBack<String>() {

            @Override
            public void onBefore(int requestId) {
                super.onBefore(requestId);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(String data, ResponseCode retCode, int requestId) {
                // The response body is parsed for the stored file's URL, which is passed on with
                // status true.
                String url = JsonUtils.getUploadFile(data);
                mListener.onGetUploadImage(url, true);
            }

            @Override
            public void onFailure(ResponseCode retCode, int requestId) {
                // On failure the listener gets an empty URL and status false, and a toast is shown
                // here as well.
                mListener.onGetUploadImage("", false);
                ToastUtil.showMessage(R.string.uploa_failure);
            }

            @Override
            public void onAfter(int requestId) {
                super.onAfter(requestId);
                mListener.hideLoading();
            }
        }, "Immediately_Referral_Activity", 50);
    }
}
