/*
 * Binds each VideoInfoBean to a video_list_item row, showing its cover image, title, speaker and
 * duration. convert first looks up the row's four views into fields through initView, then
 * initData fills those fields from the bean, so the two must run in that order for the same row.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.BaseRecyclerViewAdapter;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerAdapterHelper;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.VideoInfoBean;
import com.fentedor.medidoctorcbd.imageloader.ImageLoader;

import java.util.List;

/**
 * Function:video list adapter
 */

public class VideoListAdapter extends BaseRecyclerViewAdapter<VideoInfoBean> {
    /**
     * These fields hold only the views of the row bound most recently; every convert call
     * overwrites them.
     */
    private ImageView ivVideoPortrait;
    private TextView tvVideoTitle;
    private TextView tvVideoPresenter;
    private TextView tvVideoTime;

    public VideoListAdapter(Context mContext, RecyclerView mRecyclerView, @Nullable List<VideoInfoBean> mData) {
        super(mContext, mRecyclerView, mData, R.layout.video_list_item);
    }

    @Override
    public void convert(RecyclerAdapterHelper helper, VideoInfoBean videoInfoBean, int position, boolean isLast) {
        // initView has to come first, otherwise initData would write into the views of the
        // previously bound row.
        initView(helper);
        initData(videoInfoBean);
    }

    private void initView(RecyclerAdapterHelper helper) {
        ivVideoPortrait = (ImageView) helper.getItemView().findViewById(R.id.iv_video_portrait);
        tvVideoTitle = (TextView) helper.getItemView().findViewById(R.id.tv_video_title);
        tvVideoPresenter = (TextView) helper.getItemView().findViewById(R.id.tv_video_presenter);
        tvVideoTime = (TextView) helper.getItemView().findViewById(R.id.tv_video_time);
    }

    private void initData(VideoInfoBean videoInfoBean) {
        // The cover is loaded through the ImageLoader singleton with the adapter's context, the
        // image address, the target view and a color resource.
        ImageLoader.getInstance().loadImage(context, videoInfoBean.getImg(), ivVideoPortrait, R.color.color_D8D8D8);
        tvVideoTitle.setText(videoInfoBean.getTitle());
        tvVideoPresenter.setText(videoInfoBean.getSpeaker());
        tvVideoTime.setText(videoInfoBean.getDuration());
    }
}
