package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fentedor.maxim.adapter.viewpagerAdapter.BaseViewPagerAdapter;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.medidoctorcbd.R;

import common.gallery.zoomview.PhotoView;
import common.gallery.zoomview.PhotoViewAttacher;

import java.util.List;

/**
 * Pages of zoomable pictures, one per address (URL or local file path). A tap on a picture is
 * reported to the {@link ChatImagePreViewAdapter.onImageClickListener}, so a surrounding preview
 * can close.
 */
public class ImageBrowserAdapter extends BaseViewPagerAdapter {

    private final Context mContext;
    private final List<String> imgs;
    private ChatImagePreViewAdapter.onImageClickListener onImageClickListener;

    /**
     * A null list gives no pages.
     */
    public ImageBrowserAdapter(Context context, List<String> imgs) {
        this.mContext = context;
        this.imgs = imgs;
    }

    @Override
    public int getCount() {
        return imgs == null ? 0 : imgs.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        PhotoView photoView = new PhotoView(mContext);
        ImageLoaderHelper.displayImage(imgs.get(position), photoView, R.drawable.bg_banner);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (onImageClickListener != null) {
                    onImageClickListener.onImageClick(view);
                }
            }
        });
        return photoView;
    }

    public void setOnImageClickListener(ChatImagePreViewAdapter.onImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }
}
