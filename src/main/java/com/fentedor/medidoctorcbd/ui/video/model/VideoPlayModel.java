/*
 * Sends the play screen's HTTP requests: loading a video's details, reporting watch time and
 * reporting shares. Details go back to the listener given at construction, wrapped in loading
 * indicators; the two reports produce no listener output. A successful watch-time report removes
 * the videoId, startTime, time and type entries from shared preferences, so values the presenter
 * saved locally are dropped once the server has them. Failures of every request are ignored.
 */
package com.fentedor.medidoctorcbd.ui.video.model;

import android.content.Context;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.bean.VideoInfoBean;
import com.fentedor.medidoctorcbd.bean.VideoListBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.video.contract.VideoPlayContract;
import com.fentedor.medidoctorcbd.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayModel {
    private Context mContext;
    private String tag;
    private VideoPlayContract.Listener mListener;
    public VideoPlayModel(Context mContext,VideoPlayContract.Listener mListener){
        this.mContext = mContext;
        this.mListener = mListener;
        this.tag = mContext.getClass().getSimpleName();
    }
//    获取视频信息，列表为空时从返回数据的 list 字段中解析

    public void getVideoInfo(String videoId){
        RequestParams params = new RequestParams();
        params.put("videoId",videoId);

        HttpUtil.getInstance().httGet(Urls.GET_VIDEO_INFO, params, new ParseCallBack<VideoListBean>() {

            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(VideoListBean videoInfoBean, ResponseCode responseCode, int code) {
               // Case one: the parsed bean's list is empty, so the list is rebuilt from the raw
               // response's list field; if that field is missing or the JSON is malformed, the
               // listener is not called at all.
               if(videoInfoBean!=null && videoInfoBean.getVideoInfoBeans().size()<1){
                   try {
                       JSONObject obj = new JSONObject(responseCode.getResponseStr());
                       if(obj!=null && obj.has("list")){
                           List<VideoInfoBean> beans = JsonUtils.getArrList(obj.opt("list").toString(),VideoInfoBean.class);
                           videoInfoBean.setVideoInfoBeans(beans);
                           mListener.onGerVideoPlay(videoInfoBean);
                       }
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
               }else if(videoInfoBean!=null && videoInfoBean.getVideoInfoBeans().size()>=1){
                   mListener.onGerVideoPlay(videoInfoBean);
               }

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

    // 	视频观看时间上报，成功后清除本地暂存的数据
    public void setWatchVideoTime(String videoId,long startTime,long time,String type){

        RequestParams params = new RequestParams();
        params.put("videoId",videoId);
        // startTime and time are sent as decimal strings; the presenter passes startTime already
        // divided by 1000.
        params.put("startTime",""+startTime);
        params.put("time",""+time);
        params.put("type",type);

        HttpUtil.getInstance().httGet(Urls.SET_VIDEO_TIME, params, new ParseCallBack() {

            @Override
            public void onSuccess(Object o, ResponseCode responseCode, int code) {
                // Only a successful report clears the stored values; after a failure they stay in
                // preferences.
                SharedPrefUtils.remove(mContext, "videoId");
                SharedPrefUtils.remove(mContext, "startTime");
                SharedPrefUtils.remove(mContext, "time");
                SharedPrefUtils.remove(mContext, "type");
            }

            @Override
            public void onFailure(ResponseCode responseCode, int code) {

            }
        },tag);
    }
    //视频分享统计上报
    public  void setShareVideoStatistics(String videoId, String type){
        RequestParams params = new RequestParams();
        params.put("videoId", videoId);
        params.put("type", type);

        // Fire-and-forget: neither callback does anything with the result.
        HttpUtil.getInstance().httGet(Urls.SHARE_VIDEO, params, new ParseCallBack() {

            @Override
            public void onSuccess(Object o, ResponseCode responseCode, int code) {

            }

            @Override
            public void onFailure(ResponseCode responseCode, int code) {

            }
        },tag);
    }
}
