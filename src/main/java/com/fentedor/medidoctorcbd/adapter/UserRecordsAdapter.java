/*
 * Lists UserRecords entries, each with a title, a date, text content and an optional grid of
 * images. Rows reuse their views through a ViewHolder kept in the tag. Each bind of a record that
 * has images gives that row's grid a fresh GridImageAdapter built from the record's images.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.UserRecords;
import com.fentedor.medidoctorcbd.utils.DateUtils;
import com.fentedor.medidoctorcbd.widget.view.NoScrollGridView;

import java.util.List;

public class UserRecordsAdapter extends BaseAdapter {
    private Context mContext;

    private LayoutInflater inflater;

    private List<UserRecords> lists;

    public UserRecordsAdapter(Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }

    public void setLists(List<UserRecords> lists) {
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the adapter can be attached before setLists is called.
        return lists != null ? lists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating against the parent without attaching lets the layout's own size parameters
            // apply; the list attaches the row itself.
            convertView = inflater.inflate(R.layout.item_user_disease_records, parent, false);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.text_title);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.text_time);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.text_content);
            viewHolder.noScrollGridView = (NoScrollGridView) convertView.findViewById(R.id.gridview_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        UserRecords userRecords = lists.get(position);
        // A null entry writes nothing, so a recycled row keeps its previous content.
        if (userRecords != null) {
            viewHolder.tv_title.setText(userRecords.title);
            // The pattern gives year-month-day only, with no time of day.
            viewHolder.tv_time.setText(DateUtils.longToTime(userRecords.time, "yyyy-MM-dd"));
            viewHolder.tv_content.setText(userRecords.content);

            // A null or empty image list hides the grid with GONE so it leaves no blank space;
            // otherwise the new adapter replaces any grid left from a previous record in a
            // recycled row.
            if (userRecords.getImages() == null || userRecords.getImages().size() == 0) {
                viewHolder.noScrollGridView.setVisibility(View.GONE);
            } else {
                viewHolder.noScrollGridView.setVisibility(View.VISIBLE);
                GridImageAdapter adapter = new GridImageAdapter(mContext, userRecords.getImages());
                viewHolder.noScrollGridView.setAdapter(adapter);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_content;
        private NoScrollGridView noScrollGridView;

    }
}
