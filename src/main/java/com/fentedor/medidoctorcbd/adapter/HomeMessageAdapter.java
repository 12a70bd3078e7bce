/*
 * Binds message-centre rows with a type label, a time and the content. The type label's background
 * is recoloured per message, and the divider is hidden on the last row. The label's original
 * background is captured once as a ConstantState, and each row gets its own copy from it.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.maxim.adapter.listviewBaseAdapter.AdapterHelper;
import com.fentedor.maxim.adapter.listviewBaseAdapter.EnhancedQuickAdapter;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.MessageCenterBean;

import java.util.List;

public class HomeMessageAdapter extends EnhancedQuickAdapter<MessageCenterBean> {

    private Drawable.ConstantState typeBackground;

    public HomeMessageAdapter(Context context, List<MessageCenterBean> data) {
        super(context, data, R.layout.item_sp_home_message_list);
    }

    @Override
    protected void convert(AdapterHelper helper, MessageCenterBean item, boolean itemChanged) {
        helper.setText(R.id.tvType, item.getType());
        helper.setText(R.id.tvTime, item.getCreateTime());
        helper.setText(R.id.tvMessage, item.getContent());
        TextView tvType = (TextView) helper.getItemView().findViewById(R.id.tvType);
        // Taken from the first bound row before any recolouring, so every later copy starts from
        // the layout's background.
        if (typeBackground == null) {
            typeBackground = tvType.getBackground().getConstantState();
        }
        Drawable background = typeBackground.newDrawable();
        if (!StringUtil.isBlank(item.getColor())) {
            // mutate gives this copy its own state, so setColor does not change the drawable state
            // shared with other rows. The cast needs the label background to be a
            // GradientDrawable. A color value of FF0000 becomes #FF0000 for Color.parseColor.
            GradientDrawable drawable = (GradientDrawable) background.mutate();
            drawable.setColor(Color.parseColor("#" + item.getColor()));
        }
        tvType.setBackgroundDrawable(background);
        LinearLayout llLine = (LinearLayout) helper.getItemView().findViewById(R.id.llLine);
        // With five messages, position 4 hides the divider and positions 0 to 3 show it.
        if (getData().size() - 1 == helper.getPosition()) {
            llLine.setVisibility(View.GONE);
        } else {
            llLine.setVisibility(View.VISIBLE);
        }

    }
}
