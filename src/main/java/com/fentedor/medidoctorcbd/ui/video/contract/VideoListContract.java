/*
 * Declares the three roles of the video list screen: the view shows loaded pages, the presenter
 * requests and merges them, and the listener carries model results and loading state back to the
 * presenter.
 */
package com.fentedor.medidoctorcbd.ui.video.contract;

import com.fentedor.medidoctorcbd.bean.VideoInfoBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.List;

public class VideoListContract {
    public interface presenter extends BasePresenter{
        void getVideoList(int page);
        void showVideoList(List<VideoInfoBean> videoInfoBeans);
    }
    public interface view extends BaseView{
        void getVideoListSuccess(List<VideoInfoBean> videoInfoBeans, boolean isRefresh);
    }
    public interface Listener extends BaseListener{
        void onGerVideoList(List<VideoInfoBean> beans, boolean isRefresh);
    }
}
