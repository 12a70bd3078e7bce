/*
 * Fetches one page of the video list over HTTP and reports back through the listener given at
 * construction. Each request shows loading before it starts and hides it after it ends. Only a
 * successful response produces a list; failures are ignored. The context's simple class name is
 * sent with every request as its tag.
 */
package com.fentedor.medidoctorcbd.ui.video.model;

import android.content.Context;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.bean.VideoInfoBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.video.contract.VideoListContract;
import com.fentedor.medidoctorcbd.utils.JsonUtils;

import java.util.List;

public class VideoListModel {

    private Context mContext;
    private String tag;
    private VideoListContract.Listener mListener;
    public VideoListModel(Context mContext,VideoListContract.Listener listener){
        this.mContext = mContext;
        this.mListener = listener;
        this.tag = mContext.getClass().getSimpleName();
    }
    public void getVideoList(int page){
        RequestParams params = new RequestParams();
        params.put("page",page);
        HttpUtil.getInstance().httGet(Urls.GET_VIDEO_LIST, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(String t, ResponseCode responseCode, int id) {
                // The list is parsed from the raw response string, not from the typed callback
                // value t.
                List<VideoInfoBean> beans = JsonUtils.getArrList(responseCode.getResponseStr(),VideoInfoBean.class);
                // The second argument comes from the pager's has-next flag, so listeners receive
                // whether another page exists.
                mListener.onGerVideoList(beans,responseCode.getPagerBean().isHasNext());
            }

            @Override
            public void onFailure(ResponseCode responseCode, int code) {

            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        },tag);

    }
}
