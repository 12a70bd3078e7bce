/*
 * Shows User rows in one of two modes chosen by setType. In type 1 a status label shows invite
 * text styled by button type. In type 2 a red-dot tip image shows when reddotStatus is 1. Any
 * other type shows only name, address and avatar. Taps on the status label reach BtnSignCallBack
 * with the row position, but only for users whose invite status is 0. Each row caches the status
 * label's original background and colours so every bind can undo styles left by an earlier user.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.User;
import com.fentedor.medidoctorcbd.image.ImageLoader;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.widget.view.CircleImageView;

import java.util.List;

public class UserAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater inflater;

    /**
     * Defaults to 0, in which case neither mode branch runs and only name, address, avatar and the
     * hidden tip are bound.
     */
    private int type;

    private List<User> lists;

    private ImageLoader uImageLoader;

    /**
     * Stays null until setBtnSignCallBack is called; status taps are ignored without it.
     */
    private BtnSignCallBack btnSignCallBack;

    public UserAdapter(Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        uImageLoader = new ImageLoader(mContext, R.mipmap.me_avatar_default);
    }

    public void setDatas(List<User> lists) {
        this.lists = lists;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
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
            convertView = inflater.inflate(R.layout.item_user, null);
            viewHolder.icon = (CircleImageView) convertView.findViewById(R.id.image_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.text_name);
            viewHolder.address = (TextView) convertView.findViewById(R.id.text_address);
            viewHolder.tv_status = (TextView) convertView.findViewById(R.id.text_status);
            // Captured from the freshly inflated layout, before any bind restyles the label, so
            // they hold the layout's own style.
            viewHolder.statusBackground = viewHolder.tv_status.getBackground();
            viewHolder.statusTextColors = viewHolder.tv_status.getTextColors();
            viewHolder.img_tip = (ImageView) convertView.findViewById(R.id.imageView_tip);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        User user = lists.get(position);
        viewHolder.name.setText(user.name);
        viewHolder.address.setText(user.address);
        // Reset on every bind, and only type 2 can show it; INVISIBLE keeps the tip's space, while
        // GONE in type 2 removes it.
        viewHolder.img_tip.setVisibility(View.INVISIBLE);
        if (type == 1) {
            viewHolder.tv_status.setVisibility(View.VISIBLE);
            // Only invite status 0 gets a listener, so a recycled row cannot report a tap for a
            // user whose status has moved on.
            if (user.getInviteStatus() == 0) {
                viewHolder.tv_status.setOnClickListener(new
                        BtnSignStatusOncik(position));
                viewHolder.tv_status.setText(user.getInviteText());
            } else {
                viewHolder.tv_status.setOnClickListener(null);
                // Needed after clearing the listener, because setOnClickListener makes the view
                // clickable even when passed null.
                viewHolder.tv_status.setClickable(false);
                viewHolder.tv_status.setText(user.getInviteText());
            }

            // The same "1"/"2"/"3" style mapping as the order list; other values keep the layout's
            // style.
            viewHolder.tv_status.setBackgroundDrawable(viewHolder.statusBackground);
            viewHolder.tv_status.setTextColor(viewHolder.statusTextColors);
            if(!StringUtils.isEmpty(user.getButtonType())){
                if(user.getButtonType().equals("1")){
                    viewHolder.tv_status.setBackgroundResource(R.drawable.button_pink_shape);
                    viewHolder.tv_status.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                }else  if(user.getButtonType().equals("2")){
                    viewHolder.tv_status.setBackgroundResource(R.drawable.custom_button_pink_shape);
                    viewHolder.tv_status.setTextColor(ContextCompat.getColor(mContext,R.color.pink));
                }else if(user.getButtonType().equals("3")){
                    viewHolder.tv_status.setBackgroundResource(R.drawable.button_shape_while);
                    viewHolder.tv_status.setTextColor(ContextCompat.getColor(mContext,R.color.pink));
                }
            }

        } else if (type == 2) {
            // reddotStatus 1 shows the tip, and any other value removes it with GONE.
            if (user.reddotStatus == 1) {
                viewHolder.img_tip.setVisibility(View.VISIBLE);
            } else {
                viewHolder.img_tip.setVisibility(View.GONE);
            }
        }
        // The avatar is loaded in every mode.
        uImageLoader.displayImage(user.url, viewHolder.icon);
        return convertView;
    }

    /**
     * 自定义viewhoder
     */
    private class ViewHolder {
        private CircleImageView icon;
        private TextView name;
        private TextView address;
        private TextView tv_status;
        private ImageView img_tip;
        private Drawable statusBackground;
        private ColorStateList statusTextColors;
    }

    /**
     * 加入自定义按钮等其他功能开始
     */
    private class BtnSignStatusOncik implements View.OnClickListener {
        private int pos;

        public BtnSignStatusOncik(int position) {
            this.pos = position;
        }

        @Override
        public void onClick(View v) {
            if (btnSignCallBack != null) {
                btnSignCallBack.getSignPosition(pos);
            }
        }
    }

    public void setBtnSignCallBack(BtnSignCallBack btnSignCallBack) {
        this.btnSignCallBack = btnSignCallBack;
    }

    /**
     * The position passed to getSignPosition indexes the list given to setDatas.
     */
    public interface BtnSignCallBack {
        void getSignPosition(int position);
    }
}
