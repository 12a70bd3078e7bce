/*
 * Adds a padded text view with a bubble background, at most 220 dp wide, to the base row's bubble
 * container, and on each bind sets it from the message's content, using an empty string when the
 * content is null.
 */
package com.fentedor.medidoctorcbd.adapter.chatviewholder;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;

/**
 * Text message row: the text in a bubble.
 */
public class ChatItemTextHolder extends ChatItemHolder {

    private TextView tvContent;

    public ChatItemTextHolder(Context context, ViewGroup parent, boolean isLeft) {
        super(context, parent, isLeft);
    }

    @Override
    protected void initView() {
        super.initView();
        tvContent = new TextView(getContext());
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvContent.setTextColor(Color.parseColor("#333333"));
        // Long text wraps at this width, and short text keeps its wrap_content width.
        tvContent.setMaxWidth(dp(220));
        tvContent.setPadding(dp(10), dp(8), dp(10), dp(8));
        tvContent.setBackground(bubbleBackground());
        llChatConvent.addView(tvContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindData(Object baseModel) {
        super.bindData(baseModel);
        // Any other model skips the update and leaves the previous text on a reused row.
        if (baseModel instanceof ChatMessageBean) {
            String content = ((ChatMessageBean) baseModel).getContent();
            tvContent.setText(content == null ? "" : content);
        }
    }
}
