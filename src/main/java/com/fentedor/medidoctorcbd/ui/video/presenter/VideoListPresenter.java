/*
 * Drives the paged video list: it requests pages through the model, passes results to the view,
 * and merges pages into the one list shared with the adapter. start() must run first, since it
 * creates the model and adapter; before that, getVideoList does nothing. The page of the last
 * request decides whether the next showVideoList call replaces or extends the list. Tapping an
 * item opens the play screen for that video.
 */
package com.fentedor.medidoctorcbd.ui.video.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerViewAdapter;
import com.fentedor.medidoctorcbd.adapter.VideoListAdapter;
import com.fentedor.medidoctorcbd.bean.VideoInfoBean;
import com.fentedor.medidoctorcbd.ui.video.VideoPlayActivity;
import com.fentedor.medidoctorcbd.ui.video.contract.VideoListContract;
import com.fentedor.medidoctorcbd.ui.video.model.VideoListModel;
import com.fentedor.medidoctorcbd.widget.view.MRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class VideoListPresenter implements VideoListContract.presenter, VideoListContract.Listener, RecyclerViewAdapter.OnItemClickListener {

    private Context mContext;
    private VideoListContract.view mView;
    private VideoListModel mModel;
    private VideoListAdapter mAdapter;
    /**
     * This one list is handed to the adapter and grows with every page. A refresh clears it.
     */
    private List<VideoInfoBean> videoInfoBeanList = new ArrayList<VideoInfoBean>();
    private MRecyclerView mRecyclerView;
    /**
     * Page of the latest request; a first page replaces the list.
     */
    private int page;
    public VideoListPresenter(Context mContext, VideoListContract.view mView, MRecyclerView mRecyclerView) {
        this.mContext = mContext;
        this.mView = mView;
        this.mRecyclerView = mRecyclerView;
    }
    @Override
    public void start() {
        // The presenter is the model's listener, so results and loading calls come back here.
        mModel = new VideoListModel(mContext,this);
        mAdapter = new VideoListAdapter(mContext,mRecyclerView,videoInfoBeanList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    /**
     * 获取视频列表
     * @param page
     */
    @Override
    public void getVideoList(int page) {
        if (mModel != null) {
            // Recorded before the request so showVideoList can tell a first page from a later one;
            // with two requests in flight, the field holds only the latest page.
            this.page = page;
            mModel.getVideoList(page);
        }
    }

    @Override
    public void showVideoList(List<VideoInfoBean> videoInfoBeans) {
        // A first page (first load or refresh) replaces the list; later pages are appended.
        if (page == 1) {
            videoInfoBeanList.clear();
        }
        videoInfoBeanList.addAll (videoInfoBeans);
        // For example, page 1 with 10 items leaves 10; a page 2 with 10 more leaves 20, and the
        // adapter is given all 20.
        mAdapter.replaceAll(videoInfoBeanList);

    }

    @Override
    public void onGerVideoList(List<VideoInfoBean> beans, boolean isRefresh) {
        // Only forwards the result; merging happens in showVideoList, not on this path.
        mView.getVideoListSuccess(beans,isRefresh);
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

        Intent intent = new Intent(mContext, VideoPlayActivity.class);
        Bundle bundle = new Bundle();
        // The item data is cast to VideoInfoBean; the play screen gets its id and a fixed type of
        // "app".
        bundle.putString("videoId", ((VideoInfoBean)data).getId());
        bundle.putString("type", "app");
        intent.putExtras(bundle);
        mContext.startActivity(intent);

    }
}
