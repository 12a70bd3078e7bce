/*
 * Runs the video play screen: it loads video details, sets up the player controller, tracks and
 * reports watch time, and handles sharing and recommendation taps. Watch time lives in three
 * fields shared by the playback listener and the report methods: startTime marks the open segment,
 * time sums closed segments, and currentStatus records the last playback event. startPlayVideo
 * resets all three, the controller callbacks advance them, and setWatchVideoTime sends the total
 * once it passes 3 * 1000. start() must run before any request or report, since it creates the
 * model.
 */
package com.fentedor.medidoctorcbd.ui.video.presenter;

import android.content.Context;
import android.view.View;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerViewAdapter;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.VideoListAdapter;
import com.fentedor.medidoctorcbd.bean.VideoInfoBean;
import com.fentedor.medidoctorcbd.bean.VideoListBean;
import com.fentedor.medidoctorcbd.imageloader.ImageLoader;
import com.fentedor.medidoctorcbd.popupwindow.ShareWebChatPopupWindow;
import com.fentedor.medidoctorcbd.ui.video.contract.VideoPlayContract;
import com.fentedor.medidoctorcbd.ui.video.model.VideoPlayModel;
import com.fentedor.medidoctorcbd.utils.ShareUtil;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.widget.video.Clarity;
import com.fentedor.medidoctorcbd.widget.video.NiceUtil;
import com.fentedor.medidoctorcbd.widget.video.NiceVideoPlayer;
import com.fentedor.medidoctorcbd.widget.video.TxVideoPlayerController;
import com.fentedor.medidoctorcbd.widget.video.VideoPlayListener;
import com.fentedor.medidoctorcbd.widget.video.VideoShareListener;
import com.fentedor.medidoctorcbd.widget.view.MRecyclerView;

import common.share.ShareBean;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayPresenter implements VideoPlayContract.presenter, VideoPlayContract.Listener, RecyclerViewAdapter.OnItemClickListener, VideoShareListener {
    private Context mContext;
    private VideoPlayContract.view mView;
    private VideoPlayModel mModel;
    private ShareWebChatPopupWindow sharePopupWindow;
    private ShareBean shareBean;
    private VideoInfoBean bean;
    //    记录视频开始观看时间
    private long startTime = 0;
    // 记录视频观看时长
    private long time = 0;
    private VideoListAdapter mAdapter;
    /**
     * Set by the playback listener to 3 on start, 6 on pause and 7 on completion; startPlayVideo
     * resets it to 0.
     */
    private int currentStatus;

    public VideoPlayPresenter(Context mContext, VideoPlayContract.view mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void start() {
        mModel = new VideoPlayModel(mContext, this);
    }

    @Override
    public void getVideoInfo(String videoId) {
        if (mModel != null) {
            mModel.getVideoInfo(videoId);
        }
    }

    @Override
    public void startPlayVideo(VideoInfoBean bean, NiceVideoPlayer playerView) {
        if (playerView != null) {
            this.bean = bean;
            // A new video starts with an empty watch record, so time from a previous video is not
            // counted for this one.
            startTime = 0;
            time = 0;
            currentStatus = 0;
            playerView.setPlayerType(111);
            TxVideoPlayerController controller = new TxVideoPlayerController(mContext);
            controller.setTitle(bean.getTitle());
            controller.setShareEnabled(true);
            // Index 0 selects the first entry, which is the urlHigh entry when both URLs exist.
            controller.setClarity(getClarites(bean), 0);
            ImageLoader.getInstance().loadImage(mContext, bean.getImg(), controller.imageView(), R.color.color_D8D8D8);
            playerView.setController(controller);
            controller.setVideoPlayListener(mListener);
            controller.setVideoShareListener(this);
        }
    }

    /**
     * 视频把统计时间分段保存在本地，防止丢失
     *
     * @param videoId
     */
    @Override
    public void saveWatchVideoTime(String videoId) {
        // Saves only once more than 3 * 1000 has been counted, the same threshold
        // setWatchVideoTime uses; startTime is saved separately by the start callback.
        if (time > 3 * 1000) {
            SharedPrefUtils.saveTempData(mContext, "time", time);
            SharedPrefUtils.saveTempData(mContext, "videoId", videoId);
        }
    }

    @Override
    public void setWatchVideoTime(String videoId, String type) {
        // Only a segment opened by the start callback and not yet closed by pause or completion is
        // added here; those callbacks add it themselves, so counting it again would double it.
        boolean playing = startTime != 0 && currentStatus == 3;
        long segmentEnd = NiceUtil.getCurrentTime();
        if (playing) {
            time += NiceUtil.getWatchVideoTime(startTime);
        }
        if (mModel != null && time > 3 * 1000) {
            // For example, 2000 counted before a pause plus 1500 in the open segment makes 3500,
            // which passes the threshold and is sent with startTime divided by 1000. time is not
            // reset, so a later report sends the running total.
            mModel.setWatchVideoTime(videoId, startTime / 1000, time, StringUtil.isEmpty(type) ? "app" : type);
        }
        if (playing) {
            // The open segment now counts from here, so a later report or pause adds only the rest.
            startTime = segmentEnd;
        }
    }

    @Override
    public void showVideoRecommend(MRecyclerView mRecyclerView, List<VideoInfoBean> videoInfoBeanList) {
        // A new adapter is created on every call, replacing any previous one on the given view.
        mAdapter = new VideoListAdapter(mContext,mRecyclerView,videoInfoBeanList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    private VideoPlayListener mListener = new VideoPlayListener() {
        @Override
        public void start() {
            currentStatus = 3;
            // Opens a segment; pause and completion add the time since this moment to time without
            // moving startTime.
            startTime = NiceUtil.getCurrentTime();
            SharedPrefUtils.saveTempData(mContext, "startTime", startTime / 1000);

        }

        @Override
        public void pause() {
            currentStatus = 6;
            // startTime is left in place; the next start callback replaces it.
            time += NiceUtil.getWatchVideoTime(startTime);

        }

        @Override
        public void completed() {
            currentStatus = 7;
            time += NiceUtil.getWatchVideoTime(startTime);

        }
    };

    public List<Clarity> getClarites(VideoInfoBean bean) {
        List<Clarity> clarityList = new ArrayList<Clarity>();
        // Only non-empty URLs are offered, high before super; with neither, the list is empty.
        if (!StringUtil.isEmpty(bean.getUrlHigh())) {
            clarityList.add(new Clarity("高清", "", bean.getUrlHigh()));
        }
        if (!StringUtil.isEmpty(bean.getUrlSuper())) {
            clarityList.add(new Clarity("超清", "", bean.getUrlSuper()));
        }
        return clarityList;
    }

    @Override
    public void onGerVideoPlay(VideoListBean listBean) {
        mView.showVideoInfo(listBean);
    }

    @Override
    public void showLoading() {
        mView.showLoading("");
    }

    @Override
    public void hideLoading() {
        mView.hideLoading();
    }

    @Override
    public void onItemClick(View itemView, Object data, int position) {
        mView.onClickVideoList(((VideoInfoBean) data).getId());
    }

    private ShareUtil.ShareCallback mShareCallback = new ShareUtil.ShareCallback() {

        @Override
        public void onShareSuccess(int application) {
            if (mModel != null) {
                // The sharing application code is sent as a decimal string, for the video current
                // when sharing succeeds.
                mModel.setShareVideoStatistics(bean.getId(), application + "");
            }
        }

        @Override
        public void onShareCancel() {

        }

        @Override
        public void onShareError() {

        }

        @Override
        public void onNotInstalled() {

        }
    };

    @Override
    public void onVideoShare() {
        // Sharing needs a current video with a share URL; otherwise only an error toast is shown.
        if (bean != null && !StringUtil.isEmpty(bean.getShareUrl())) {
            shareBean = new ShareBean();
            shareBean.setTitle(bean.getTitle());
            shareBean.setText(bean.getRecommend());
            shareBean.setUrl(bean.getShareUrl());
            shareBean.setImageUrl(bean.getImg());
            sharePopupWindow = new ShareWebChatPopupWindow(mContext, shareBean);
            sharePopupWindow.setShareCallback(mShareCallback);
            sharePopupWindow.show();
        } else {
            ToastUtil.showMessage(R.string.video_share_error);
        }
    }

}
