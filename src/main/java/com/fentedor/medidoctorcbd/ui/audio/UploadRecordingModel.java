/*
 * Uploads one recording file by HTTP POST and reports back through the Listener. The request
 * carries the file with a fixed suffix and type. Loading is shown before the call and hidden after
 * it, and a non-empty response is parsed into a URL.
 */
package com.fentedor.medidoctorcbd.ui.audio;

import android.content.Context;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.io.File;

public class UploadRecordingModel {

    /**
     * 上下文对象
     */
    private Context mContext;
    /**
     * 加载数据接口
     */
    private UploadRecordingContract.Listener mListener;
    private String tag;

    public UploadRecordingModel(Context mContext, UploadRecordingContract.Listener listener) {
        this.mContext = mContext;
        this.mListener = listener;
    }

    /**
     * audioSize is not sent; it is only passed back unchanged with the parsed URL.
     */
    public void uploadRecording(String path, final long audioSize) {
        File file = new File(path);
        RequestParams params = new RequestParams();
        // The suffix is always sent as mp3, whatever the file actually contains.
        params.put("suffix", "mp3");
        params.put("type", "语音");
        params.put("file", file);
        HttpUtil.getInstance().httPost(Urls.UPLOAD_REFRERRAL_VOICE, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(String response, ResponseCode responseCode, int id) {
                // An empty response produces no callback, so the view gets neither a URL nor an
                // error.
                if (!StringUtil.isEmpty(response)) {
                    mListener.onGetUploadRecording(JsonUtils.getUploadRecording(response), audioSize);
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                // A failure surfaces only as a toast with the response code's message, and the
                // listener is not told.
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        },tag);
    }
}
