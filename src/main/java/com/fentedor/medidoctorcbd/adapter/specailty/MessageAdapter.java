/*
 * Lists conversation rows from the list given through setData, inflating or reusing one layout per
 * row. Each getView loads the portrait through one ImageLoader built with the default avatar
 * resource, then fills the name, latest content, time and unread fields from the MessageBean. The
 * unread badge shows only when the count is above zero.
 */
package com.fentedor.medidoctorcbd.adapter.specailty;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.MessageBean;
import com.fentedor.medidoctorcbd.image.ImageLoader;

import java.util.List;

/**
 * Rows of the specialist's message tab: the other party's picture and name, the latest message,
 * its time and the unread count.
 */
public class MessageAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final ImageLoader imageLoader;
    private List<MessageBean> messages;

    public MessageAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        // One loader shared by every row of this adapter.
        this.imageLoader = new ImageLoader(context, R.mipmap.me_avatar_default);
    }

    public void setData(List<MessageBean> messages) {
        this.messages = messages;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public MessageBean getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sp_message, parent, false);
        }
        MessageBean message = getItem(position);
        // The portrait is set on every row, recycled ones included, so no row keeps an earlier
        // portrait request.
        imageLoader.displayImage(message.getPortrait(), (ImageView) convertView.findViewById(R.id.img_message_portrait));
        ((TextView) convertView.findViewById(R.id.txt_message_name)).setText(message.getToUserName());
        ((TextView) convertView.findViewById(R.id.txt_message_content)).setText(message.getContent());
        ((TextView) convertView.findViewById(R.id.txt_message_time)).setText(message.getCreated());
        TextView unread = (TextView) convertView.findViewById(R.id.txt_message_unread);
        // The text is set even when the badge is hidden: a count of 0 leaves "0" in a GONE view,
        // and 3 shows a visible "3".
        unread.setText(String.valueOf(message.getUnReadNum()));
        unread.setVisibility(message.getUnReadNum() > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
