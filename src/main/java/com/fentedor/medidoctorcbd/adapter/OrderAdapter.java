/*
 * Feeds a list of OrderBean rows into a list view. setDatas stores the list, getCount reports its
 * size, and getView inflates item_order_list only when no recycled row is offered, caching the
 * child views in a ViewHoler kept in the row's tag. Each bind writes the title, update time, price
 * text and status, then restyles the status label by button type and loads two images through one
 * shared ImageLoader. The status label's layout background and text colours are captured when a
 * row is first inflated, so every later bind can restore them before applying a type-specific
 * style.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.OrderBean;
import com.fentedor.medidoctorcbd.image.ImageLoader;
import com.fentedor.medidoctorcbd.utils.DateUtils;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.widget.view.CircleImageView;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater inflater;

    /**
     * Held by reference as passed to setDatas; setDatas does not notify the view, so a refresh
     * after changing it needs notifyDataSetChanged.
     */
    private List<OrderBean> lists;

    private ImageLoader uImageLoader;


    public OrderAdapter(Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        // Images load through a ImageLoader built with the default avatar resource.
        uImageLoader = new ImageLoader(mContext, R.mipmap.me_avatar_default);
    }

    public void setDatas(List<OrderBean> lists) {
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the adapter can be attached before any data arrives.
        return lists != null ? lists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler viewHoler;
        if (convertView == null) {
            viewHoler = new ViewHoler();
            convertView = inflater.inflate(R.layout.item_order_list, null);
            viewHoler.icon = (CircleImageView) convertView.findViewById(R.id.image_icon);
            viewHoler.tv_name = (TextView) convertView.findViewById(R.id.text_name);
            viewHoler.tv_time = (TextView) convertView.findViewById(R.id.text_time);
            viewHoler.tv_price = (TextView) convertView.findViewById(R.id.text_price);
            viewHoler.tv_status = (TextView) convertView.findViewById(R.id.text_status);
            viewHoler.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
            // These are the defaults that every later bind restores, because a recycled row may
            // still carry the pink style set for an earlier order.
            viewHoler.statusBackground = viewHoler.tv_status.getBackground();
            viewHoler.statusTextColors = viewHoler.tv_status.getTextColors();

            convertView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) convertView.getTag();
        }
        OrderBean bean = lists.get(position);
        viewHoler.tv_name.setText(bean.getTitle());

        // The pattern asks for month-day and hour:minute only, so the year is not shown.
        viewHoler.tv_time.setText(DateUtils.longToTime(bean.getUpdated(), "MM-dd kk:mm"));
        viewHoler.tv_price.setText(bean.getPriceText());
        viewHoler.tv_status.setText(bean.getStatus());
        // Button types "1", "2" and "3" pick the status style; any other value keeps the layout's style.
        viewHoler.tv_status.setBackgroundDrawable(viewHoler.statusBackground);
        viewHoler.tv_status.setTextColor(viewHoler.statusTextColors);
        // A null or empty button type skips all three branches and leaves the restored layout
        // style in place.
        if(!StringUtils.isEmpty(bean.getButtonType())){
            if(bean.getButtonType().equals("1")){
                viewHoler.tv_status.setBackgroundResource(R.drawable.button_pink_shape);
                viewHoler.tv_status.setTextColor(mContext.getResources().getColor(R.color.white));
            }else  if(bean.getButtonType().equals("2")){
                viewHoler.tv_status.setBackgroundResource(R.drawable.custom_button_pink_shape);
                viewHoler.tv_status.setTextColor(mContext.getResources().getColor(R.color.pink));
            }else if(bean.getButtonType().equals("3")){
                viewHoler.tv_status.setBackgroundResource(R.drawable.button_shape_while);
                viewHoler.tv_status.setTextColor(mContext.getResources().getColor(R.color.pink));
            }
        }
        // Padding is set after the background change because setBackgroundResource can replace the
        // view's padding with the new drawable's own padding.
        viewHoler.tv_status.setPadding(30,10,30,10);
        // Both images are requested on every bind, so a recycled row does not keep the previous
        // order's pictures.
        uImageLoader.displayImage(bean.getPatPortrait(), viewHoler.icon);
        uImageLoader.displayImage(bean.getIcon(), viewHoler.ivIcon);
        return convertView;
    }

    /**
     * Holds the row's child views and the status label's original style, so recycled rows skip
     * findViewById.
     */
    private class ViewHoler {
        private CircleImageView icon;
        private ImageView ivIcon;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_price;
        private TextView tv_status;
        private Drawable statusBackground;
        private ColorStateList statusTextColors;
    }
}
