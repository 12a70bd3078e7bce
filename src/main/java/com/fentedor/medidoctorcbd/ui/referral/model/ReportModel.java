/*
 * Uploads the two kinds of referral-report attachment, a voice recording and a photo, and hands
 * the resulting server URL back to one listener. Both methods post the local file with a suffix
 * and a type label, extract the URL from the response, and report either success with that URL or
 * failure with an empty string plus a toast. Neither callback shows or hides loading.
 */
package com.fentedor.medidoctorcbd.ui.referral.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.ui.referral.contract.ReportContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.io.File;

public class ReportModel {

    /**
     * Receives both upload results; assigned only in the constructor.
     */
    private ReportContract.onGetReportListener mListenr;

    public ReportModel(ReportContract.onGetReportListener listenr) {
        mListenr = listenr;
    }

    /**
     * 上传转诊报告语音
     *
     * @param path
     */
    public void uploadVoice(String path) {
        File file = new File(path);
        RequestParams params = new RequestParams();
        params.put("suffix", "amr");
        params.put("type", "语音");
        params.put("file", file);
        HttpUtil.getInstance().httPost(Urls.UPLOAD_REFRERRAL_VOICE, params, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String response, ResponseCode responseCode, int id) {
                // The voice result carries both the original local path and the server URL, so the
                // listener can tie it to its recording; the image result below carries only the
                // URL.
                String url = JsonUtils.getUploadFile(response);
                mListenr.onGetUploadVoicePath(path, url, true);
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                mListenr.onGetUploadVoicePath(path, "", false);
                ToastUtil.showMessage(responseCode.getMsg());
            }


        }, "Immediately_Referral_Activity", 41);
    }


    /**
     * 上传转诊报告照片
     *
     * @param url
     */
    public void uploadImage(String url) {
        File file = new File(url);
        RequestParams params = new RequestParams();
        params.put("suffix", "jpg");
        params.put("type", "转诊报告");
        params.put("file", file);
        HttpUtil.getInstance().httPost(Urls.UPLOAD_IMAGE_FILE, params, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String response, ResponseCode responseCode, int id) {
                // Here the naming is reversed: url is the local file path, and path is the server
                // URL taken from the response.
                String path = JsonUtils.getUploadFile(response);
                mListenr.onGetUploadImagePath(path, true);
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                mListenr.onGetUploadImagePath("", false);
                ToastUtil.showMessage(responseCode.getMsg());
            }


        }, "Immediately_Referral_Activity", 42);
    }
}
