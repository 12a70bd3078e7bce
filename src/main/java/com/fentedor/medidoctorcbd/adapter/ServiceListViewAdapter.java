/*
 * Lists ServiceData entries with one toggle button per row and reports taps through
 * OpenServiceCallBack. getView binds name, description, price and icon, then styles the button by
 * the entry's enabled flag. It attaches click listeners that carry the row position to both the
 * button and the row's rlOpen container. The adapter never changes the enabled flag itself, so the
 * callback's owner must update the data and refresh the list before a new style appears.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.ServiceData;
import com.fentedor.medidoctorcbd.image.ImageLoader;
import com.fentedor.medidoctorcbd.widget.view.CircleImageView;

import java.util.List;

public class ServiceListViewAdapter extends BaseAdapter {
    private Context mContext;

    private LayoutInflater inflater;

    private List<ServiceData> lists;

    private ImageLoader uImageLoader;

    /**
     * Stays null until setOpenServiceCallBack is called; taps before then are dropped.
     */
    private OpenServiceCallBack openServiceCallBack;


    public ServiceListViewAdapter(Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        uImageLoader = new ImageLoader(mContext, R.mipmap.icon_default);
    }

    public void setDatas(List<ServiceData> lists) {
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_manager_service_list, null);
            viewHolder.icon = (CircleImageView) convertView.findViewById(R.id.image_icon);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.text_name);
            // The description is shown in the view with id text_time.
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.text_time);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.text_price);
            viewHolder.btn_open = (Button) convertView.findViewById(R.id.btn_open);
            viewHolder.rlOpen = (RelativeLayout) convertView.findViewById(R.id.rlOpen);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ServiceData user = lists.get(position);

        // A new listener is made on every bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        viewHolder.btn_open.setOnClickListener(new BtnOpenOnlick(position));

        // Tapping anywhere in rlOpen reports the same position as tapping the button.
        viewHolder.rlOpen.setOnClickListener(new BtnOpenOnlick(position));

        viewHolder.tv_name.setText(user.name);
        viewHolder.tv_content.setText(user.description);
        viewHolder.tv_price.setText(user.price);

        // Background, label and text colour are all set in both branches, so a recycled row never
        // keeps the previous entry's state.
        if (user.enabled) {
            viewHolder.btn_open.setBackgroundResource(R.drawable.button_custom_green);
            viewHolder.btn_open.setText("关闭");
            viewHolder.btn_open.setTextColor(ContextCompat.getColor(mContext,R.color.white));
        } else {
            viewHolder.btn_open.setBackgroundResource(R.drawable.button_green_select);
            viewHolder.btn_open.setText("开通");
            viewHolder.btn_open.setTextColor(ContextCompat.getColor(mContext,R.color.green));
        }
        // Uses the loader built with icon_default in the constructor.
        uImageLoader.displayImage(user.url, viewHolder.icon);
        return convertView;
    }

    public void setOpenServiceCallBack(OpenServiceCallBack openServiceCallBack) {
        this.openServiceCallBack = openServiceCallBack;
    }

    /**
     * 自定义viewhoder
     */
    private class ViewHolder {
        private CircleImageView icon;
        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_content;
        private RelativeLayout rlOpen;
        private Button btn_open;
    }


    /**
     * Captures the position at bind time, because the listener fires later, after the row may have
     * been rebound.
     */
    private class BtnOpenOnlick implements View.OnClickListener {

        int position = 0;

        public BtnOpenOnlick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Without a registered callback the tap does nothing.
            if (openServiceCallBack != null) {
                openServiceCallBack.openService(position);
            }
        }
    }

    /**
     * The position passed to openService indexes the list given to setDatas.
     */
    public interface OpenServiceCallBack {
        void openService(int position);
    }
}
