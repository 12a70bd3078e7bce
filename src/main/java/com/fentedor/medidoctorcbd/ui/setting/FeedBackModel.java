/*
 * Sends the user's feedback text as a POST to the ADD_APP_FEEDBACK endpoint, with a single
 * "content" parameter. Success is forwarded to the listener given at construction. A failure only
 * shows the server's message in a toast and never reaches the listener.
 */
package com.fentedor.medidoctorcbd.ui.setting;

import android.content.Context;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class FeedBackModel {

    private Context mContext;
    private FeedBackContract.onGetFeedBackListener mListenter;

    public FeedBackModel(Context mContext, FeedBackContract.onGetFeedBackListener listenter) {
        this.mContext = mContext;
        this.mListenter = listenter;
    }

    public void submitFeedBack(String content){
        RequestParams params = new RequestParams();
        params.put("content", content);
        // The context and the fixed id 17 are passed through to HttpUtil together with the
        // callback that receives the outcome.
        HttpUtil.getInstance().httPost(Urls.ADD_APP_FEEDBACK, params, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String content, ResponseCode status, int id) {
                mListenter.onSuccess();
            }

            @Override
            public void onFailure(ResponseCode status, int id) {
                // The listener is not called on failure, so the presenter's success dialog is not
                // shown and the screen stays open.
                ToastUtil.showMessage(status.getMsg());
            }
        },mContext, 17);
    }
}
