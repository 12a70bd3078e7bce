/*
 * Supplies the pages of a pager of case images. Each page is a new zoomable PhotoView loaded from
 * the URL at its position, and a tap on any page is passed on to the listener set through
 * setOnImageClickListener. A null list gives zero pages.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fentedor.maxim.adapter.viewpagerAdapter.BaseViewPagerAdapter;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.medidoctorcbd.R;

import common.gallery.zoomview.PhotoView;
import common.gallery.zoomview.PhotoViewAttacher;

import java.util.ArrayList;

public class DynmicCasesImageAdapter extends BaseViewPagerAdapter {
    private Context mContext;
    private ArrayList<String> imgs;
    private onImageClickListener onImageClickListener;

    public DynmicCasesImageAdapter(Context context, ArrayList<String> imgs) {
        mContext = context;
        this.imgs = imgs;
    }

    @Override
    public int getCount() {
        return imgs != null ? imgs.size() : 0;
    }

    private String getItem(int position) {
        // Returns null only when the list itself is null; an index outside a non-null list still
        // throws from ArrayList.get.
        return imgs != null ? imgs.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // A fresh PhotoView is built on every call, and convertView is never reused.
        PhotoView photoView = new PhotoView(mContext);
        ImageLoaderHelper.displayImage(getItem(position), photoView, R.drawable.bg_banner);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // The listener is read when the tap happens, so it may be set or replaced after
                // pages were created; with none set, taps do nothing.
                if (onImageClickListener != null)
                    onImageClickListener.onImageClick(view);
            }
        });
        return photoView;
    }

    public void setOnImageClickListener(DynmicCasesImageAdapter.onImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    public interface onImageClickListener {
        void onImageClick(View view);
    }
}
