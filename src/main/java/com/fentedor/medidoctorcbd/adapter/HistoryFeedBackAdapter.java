package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.ImageBean;

import java.util.List;

/**
 * Read-only grid of the pictures of a finished home-visit feedback: the same tiles as
 * {@link MyGridAdapter}, loaded from their URLs, without the add tile and the delete buttons.
 */
public class HistoryFeedBackAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<ImageBean> images;

    public HistoryFeedBackAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * The list is kept, not copied: changes to it show after notifyDataSetChanged.
     */
    public void setDatas(List<ImageBean> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gridview, parent, false);
            convertView.findViewById(R.id.del_pic).setVisibility(View.GONE);
        }
        image = (ImageView) convertView.findViewById(R.id.add_pic);
        ImageBean bean = images.get(position);
        // The URL is the picture on the server; a local path is the fallback.
        String source = bean.getUrl() != null ? bean.getUrl() : bean.getPath();
        ImageLoaderHelper.displayImage(source, image, R.drawable.bg_banner);
        return convertView;
    }
}
