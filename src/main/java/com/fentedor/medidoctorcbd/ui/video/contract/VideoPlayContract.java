/*
 * Declares the roles of the video play screen. The presenter loads video details, drives playback,
 * sharing, watch-time reporting and the recommendation list. The view displays details and handles
 * recommendation taps, and the listener returns model results to the presenter.
 */
package com.fentedor.medidoctorcbd.ui.video.contract;

import com.fentedor.medidoctorcbd.bean.VideoInfoBean;
import com.fentedor.medidoctorcbd.bean.VideoListBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;
import com.fentedor.medidoctorcbd.widget.video.NiceVideoPlayer;
import com.fentedor.medidoctorcbd.widget.view.MRecyclerView;

import java.util.List;

public class VideoPlayContract {
    public interface presenter extends BasePresenter{
        void getVideoInfo(String videoId);
        void startPlayVideo(VideoInfoBean bean, NiceVideoPlayer playerView);
        void saveWatchVideoTime(String videoId);
        /**
         * type is sent as the report's type parameter; the presenter falls back to "app" when it
         * is empty.
         */
        void setWatchVideoTime(String videoId,String type);
        void showVideoRecommend(MRecyclerView mRecyclerView, List<VideoInfoBean> beans);
    }
    public interface view extends BaseView{
        void showVideoInfo(VideoListBean listbean);
        void onClickVideoList(String videoId);
    }
    public interface Listener extends BaseListener{
        void onGerVideoPlay(VideoListBean listBean);
    }
}
