/*
 * Renders message center rows with a type label, time and content. The type badge is tinted with
 * the item's hex color, and the row is shaded by read state. The badge background is taken once
 * from the first bound view and kept as a ConstantState, so each row builds its own copy and tints
 * it without touching the others. Long presses are forwarded, with the item and its position, to
 * OnLongClickListener.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.BaseRecyclerViewAdapter;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerAdapterHelper;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.MessageCenterBean;

import java.util.List;

/**
 * @描述 消息中心Adapter
 */

public class MessageCenterListAdapter extends BaseRecyclerViewAdapter<MessageCenterBean> {
    private OnLongClickListener onLongClickListener;
    /**
     * Cached template of the type label's background, set on the first bind only. Each row makes a
     * fresh drawable from it, so tinting one row cannot leak into the template or into other rows.
     */
    private Drawable.ConstantState typeBackground;

    public MessageCenterListAdapter(Context context, RecyclerView recyclerView, @Nullable List<MessageCenterBean> data) {
        super(context, recyclerView, data, R.layout.item_message_list);
    }

    @Override
    public void convert(RecyclerAdapterHelper helper, MessageCenterBean item, final int position, boolean isScrolling) {

        helper.setText(R.id.tvType, item.getType());
        helper.setText(R.id.tvTime, item.getCreateTime());
        helper.setText(R.id.tvMessage, item.getContent());

        helper.getItemView().setOnLongClickListener(new ItemLongClick(item, position));

        final TextView tvType = (TextView) helper.getItemView().findViewById(R.id.tvType);
        // The template is captured only once because, after a bind, the view holds a tinted copy;
        // reading it again from a reused view would take another row's color as the template.
        if (typeBackground == null) {
            typeBackground = tvType.getBackground().getConstantState();
        }
        Drawable background = typeBackground.newDrawable();
        // A blank color keeps the template's own color. Otherwise "#" is prefixed, so the value
        // must be hex digits without a hash, for example "FF8800"; Color.parseColor throws
        // IllegalArgumentException on malformed input. mutate gives the copy its own state before
        // setColor. The cast expects the label's background to be a GradientDrawable.
        if (!StringUtil.isBlank(item.getColor())) {
            GradientDrawable bgShape = (GradientDrawable) background.mutate();
            bgShape.setColor(Color.parseColor("#" + item.getColor()));
        }
        tvType.setBackgroundDrawable(background);

        LinearLayout rlMessage = (LinearLayout) helper.getItemView().findViewById(R.id.rlMessage);

        // An isRead of 1 gives a grey row and lighter message text; any other value gives a white
        // row and darker text. Both branches set both properties, so reused rows are fully reset.
        if (item.getIsRead() == 1) {
            rlMessage.setBackgroundColor(ContextCompat.getColor(context, R.color.color_F5F5F5));
            helper.setTextColorRes(R.id.tvMessage, R.color.color_B3_9B9B9B);

        } else {
            rlMessage.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white));
            helper.setTextColorRes(R.id.tvMessage, R.color.color_B4_4A4A4A);
        }


    }

    private class ItemLongClick implements View.OnLongClickListener {

        private MessageCenterBean item;
        private int position;

        public ItemLongClick(MessageCenterBean item, int position) {
            this.item = item;
            this.position = position;
        }


        @Override
        public boolean onLongClick(View view) {
            if (onLongClickListener != null) {
                onLongClickListener.onLongClick(item, position);
            }

            // Returning false leaves the long press unconsumed, so a regular click can still fire
            // when the finger lifts.
            return false;
        }
    }

    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    public interface OnLongClickListener {
        void onLongClick(MessageCenterBean messageCenterBean, int position);
    }
}
