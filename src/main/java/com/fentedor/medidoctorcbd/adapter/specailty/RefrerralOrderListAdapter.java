/*
 * Lists referral orders as rows with the doctor's portrait, the order title, a time line and a
 * status label whose look depends on the order's buttonType. setDatas stores the list. getView
 * inflates item_refrerral_order_list only when no recycled row is given, saves the status label's
 * layout style in the ViewHolder, and then binds the OrderBean at that position. On every bind the
 * saved style is put back before a buttonType style is applied, so recycled rows never carry a
 * previous order's status look.
 */
package com.fentedor.medidoctorcbd.adapter.specailty;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.OrderBean;
import com.fentedor.medidoctorcbd.image.ImageLoader;
import com.fentedor.medidoctorcbd.utils.DateUtils;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.widget.view.CircleImageView;

import java.util.List;

/**
 * 转诊中心
 */

public class RefrerralOrderListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private ImageLoader uImageLoader;
    private List<OrderBean> datas;

    public RefrerralOrderListAdapter(Context mContext)
    {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        uImageLoader = new ImageLoader(mContext,R.mipmap.doc_avatar_default);
    }

    /**
     * Keeps the list reference as given without calling notifyDataSetChanged; a null list makes
     * getCount return 0.
     */
    public void setDatas(List<OrderBean> datas)
    {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // No null check here, so this relies on being called only with positions below getCount.
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null){
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_refrerral_order_list,null);
            holder.avatar = (CircleImageView)view.findViewById(R.id.image_icon);
            holder.tvContent = (TextView)view.findViewById(R.id.tv_content);
            holder.tvTime = (TextView)view.findViewById(R.id.tv_time);
            holder.tvStatus = (TextView)view.findViewById(R.id.btn_status);
            // These values are captured once per inflated view, while the label still has its
            // layout-defined style. They are what the bind step restores on recycled rows; without
            // them, a row with an empty or unknown buttonType would show the style of whichever
            // order used the view last.
            holder.statusBackground = holder.tvStatus.getBackground();
            holder.statusTextColors = holder.tvStatus.getTextColors();
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        OrderBean data = datas.get(i);
        if (data!=null){
            holder.tvContent.setText(data.getTitle());
            // The text in times is used as given when StringUtils.isEmpty reports it non-empty;
            // only otherwise is the updated value formatted by DateUtils.longToTime as year,
            // month, day, hour and minute.
            if (!StringUtils.isEmpty(data.getTimes())) {
                holder.tvTime.setText(data.getTimes());
            } else {
                holder.tvTime.setText(DateUtils.longToTime(data.getUpdated(), "yyyy年MM月dd日 HH:mm"));
            }
            holder.tvStatus.setText(data.getStatusText());

            // The avatar comes from the order's doctor portrait, and the loader was created with
            // doc_avatar_default as its placeholder.
            uImageLoader.displayImage(data.getDocPortrait(),holder.avatar);

            // "1" gives button_pink_shape with white text, "2" custom_button_pink_shape with pink
            // text, "3" button_shape_while with pink text; any other or empty value keeps the
            // layout's style.
            holder.tvStatus.setBackgroundDrawable(holder.statusBackground);
            holder.tvStatus.setTextColor(holder.statusTextColors);
            // Matching is exact string equality, so a value such as "01" or " 1" matches no branch
            // and the restored layout style stays.
            if (!StringUtils.isEmpty(data.getButtonType())) {
                if (data.getButtonType().equals("1")) {
                    holder.tvStatus.setBackgroundResource(R.drawable.button_pink_shape);
                    holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                } else if (data.getButtonType().equals("2")) {
                    holder.tvStatus.setBackgroundResource(R.drawable.custom_button_pink_shape);
                    holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.pink));
                } else if (data.getButtonType().equals("3")) {
                    holder.tvStatus.setBackgroundResource(R.drawable.button_shape_while);
                    holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.pink));
                }
            }
        }
        return view;
    }

    class ViewHolder{
        private CircleImageView avatar;
        private TextView tvContent;
        private TextView tvTime;
        private TextView tvStatus;
        /**
         * Holds this row's original label background and colors, so restoring them needs no
         * reinflation or resource lookup.
         */
        private Drawable statusBackground;
        private ColorStateList statusTextColors;
    }
}
