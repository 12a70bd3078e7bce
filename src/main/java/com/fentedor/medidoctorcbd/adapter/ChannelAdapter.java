/*
 * Binds a list of ChannelBean items to the platform two-line row layout: the first line holds the
 * title with the icon drawn at its left, and the second holds the explanation. A recycled view
 * passed in by the list is reused.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.bean.ChannelBean;

import java.util.List;

/**
 * Rows of the "add patient" channels: icon and title, with a line of explanation below.
 */
public class ChannelAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<ChannelBean> channels;

    public ChannelAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the list itself; call notifyDataSetChanged after changing it.
     */
    public void setData(List<ChannelBean> channels) {
        this.channels = channels;
    }

    @Override
    public int getCount() {
        // No list set yet means no rows.
        return channels == null ? 0 : channels.size();
    }

    @Override
    public ChannelBean getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ChannelBean channel = getItem(position);
        TextView title = (TextView) convertView.findViewById(android.R.id.text1);
        title.setText(channel.getTitle());
        // The icon is a drawable resource id, and 0 leaves the left side without a drawable.
        // Setting it on every bind replaces the icon of a recycled row.
        title.setCompoundDrawablesWithIntrinsicBounds(channel.getIcon(), 0, 0, 0);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(channel.getContent());
        return convertView;
    }
}
