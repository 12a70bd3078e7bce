/*
 * Sends two HTTP GET requests for the main screen: one fetches the approval info and forwards it
 * to the listener, the other reports how long a video was watched. Both requests are tagged with
 * the simple class name of the context passed at construction. Failures of either request are
 * ignored.
 */
package com.fentedor.medidoctorcbd.ui.main.model;

import android.content.Context;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.bean.ApproveInfoBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.main.contract.NewMainContract;

public class NewMainModel {
    private NewMainContract.Listener mListener;
    private Context mContext;
    private String tag;

    public NewMainModel(Context context, NewMainContract.Listener listener) {
        mContext = context;
        mListener = listener;
        // Example: a context of class SpecialtyMainActivity gives the tag "SpecialtyMainActivity".
        tag = mContext.getClass().getSimpleName();
    }

    public void getApproveInfo() {
        RequestParams params = new RequestParams();
        HttpUtil.getInstance().httGet(Urls.GET_APPROVE_INFO, params, new ParseCallBack<ApproveInfoBean>() {
            @Override
            public void onSuccess(ApproveInfoBean bean, ResponseCode responseCode, int httpid) {
                // The bean arrives already parsed by ParseCallBack<ApproveInfoBean> and is passed
                // on unchanged, whether or not it is null.
                mListener.onGetApproveInfo(bean);
            }

            @Override
            public void onFailure(ResponseCode responseCode, int httpid) {

            }
        },tag);
    }

    public void setWatchVideoTime(String videoId, long startTime, long time, String type) {
        RequestParams params = new RequestParams();
        params.put("videoId", videoId);
        // Numbers are sent as decimal strings, so a startTime of 1500 becomes "1500".
        params.put("startTime", startTime + "");
        params.put("time", time + "");
        params.put("type", type);
        HttpUtil.getInstance().httGet(Urls.SET_VIDEO_TIME, params, new ParseCallBack() {
            @Override
            public void onSuccess(Object t, ResponseCode responseCode, int httpid) {
                // The watch record stored under these four keys is removed only after the server
                // accepts it; on failure it stays stored.
                SharedPrefUtils.remove(mContext, "videoId");
                SharedPrefUtils.remove(mContext, "startTime");
                SharedPrefUtils.remove(mContext, "time");
                SharedPrefUtils.remove(mContext, "type");
            }

            @Override
            public void onFailure(ResponseCode responseCode, int httpid) {

            }
        }, tag);
    }
}
