/*
 * Pages through a list of chat image messages and builds a new zoomable PhotoView for each page.
 * Each page loads from the message's local file path when it has one, and otherwise from its
 * attach value. A tap on any page goes to the one optional listener set through
 * setOnImageClickListener. CollaborativeProjectAdapter uses the same listener interface to close
 * its image popup.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fentedor.maxim.adapter.viewpagerAdapter.BaseViewPagerAdapter;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;

import common.gallery.zoomview.PhotoView;
import common.gallery.zoomview.PhotoViewAttacher;

import java.util.ArrayList;

public class ChatImagePreViewAdapter extends BaseViewPagerAdapter {

    /**
     * Callback for a tap on a preview page; it receives the tapped view.
     */
    public interface onImageClickListener{
        void onImageClick(View view);
    }

    private Context mContext;
    private ArrayList<ChatMessageBean> imgs;
    private onImageClickListener onImageClickListener;

    public ChatImagePreViewAdapter(Context mContext, ArrayList<ChatMessageBean> imgs) {
        this.mContext = mContext;
        this.imgs = imgs;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return imgs != null ? imgs.size() : 0;
    }

    private ChatMessageBean getItem(int postion) {
        return imgs != null ? imgs.get(postion) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // A new PhotoView is made on every call; convertView is ignored, so pages are never reused
        // here.
        PhotoView photoView = new PhotoView(mContext);
        ChatMessageBean messageBean = getItem(position);
        // A local path that is not blank wins over the attach value; both branches use bg_banner
        // as the placeholder.
        if(!StringUtil.isBlank(messageBean.getLocalImageAddress())){
            ImageLoaderHelper.displayFromSdCard(messageBean.getLocalImageAddress(), photoView, R.drawable.bg_banner);
        }else{
            ImageLoaderHelper.displayImage(messageBean.getAttach(), photoView, R.drawable.bg_banner);
        }
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // The listener is read when the tap happens, so one set after the pages were built
                // still receives taps.
                if(onImageClickListener != null){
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
