/*
 * Shows message-center entries as rows of content and time, coloring the content by each entry's
 * read flag. setList stores the caller's list, which getCount, getItem and getView all read.
 * getView reuses each row's ViewHolder through the view tag.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.MessageData;
import com.fentedor.medidoctorcbd.utils.DateUtils;
import com.fentedor.medidoctorcbd.utils.StringUtils;

import java.util.List;

/**
 * 消息中心页面适配器
 */

public class MessageCenterAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<MessageData> datas;

    public MessageCenterAdapter(Context mcContext) {
        mContext = mcContext;
        inflater = LayoutInflater.from(mContext);
    }

    public void setList(List<MessageData> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return datas != null && datas.size() != 0 ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No null check here, so setList must have been called first.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflates against the parent without attaching, so the row keeps the layout params
            // from its XML root.
            convertView = inflater.inflate(R.layout.item_message_center, parent, false);
            holder = new ViewHolder();
            holder.tv_content = (TextView) convertView.findViewById(R.id.message_content_textview);
            holder.tv_time = (TextView) convertView.findViewById(R.id.message_time_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageData data = datas.get(position);
        // A null entry leaves a recycled row showing its previous content and time.
        if (data != null) {
            holder.tv_content.setText(StringUtils.ToDBC(data.getContent()));
            // isRead 0 and 1 pick the two colors; any other value leaves whatever color the
            // recycled row last had.
            if (data.getIsRead() == 0) {
                holder.tv_content.setTextColor(ContextCompat.getColor(mContext, R.color.custom_text));
            } else if (data.getIsRead() == 1) {
                holder.tv_content.setTextColor(ContextCompat.getColor(mContext, R.color.text_up));
            }
            holder.tv_time.setText(DateUtils.longToTime(data.getTime(), "yyyy-MM-dd HH:mm"));
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_content;
        private TextView tv_time;
    }
}
