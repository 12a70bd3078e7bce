/*
 * Builds a rounded light-grey box once per holder, with a bold title above smaller grey content,
 * and puts it in the base row's system-message area with 20 dp side margins. Each bind hides the
 * title when it is empty, recolours it from the message's colour string through parseColor, and
 * renders the content as HTML. parseColor takes a colour with or without a leading hash and
 * returns the fallback instead of throwing on blank or unparseable input.
 */
package com.fentedor.medidoctorcbd.adapter.chatviewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;

/**
 * Announcement row (type 99), shown centred: a box with the title (in the message colour when
 * one is given, "#RRGGBB" or "RRGGBB") and the content rendered as HTML.
 */
public class ChatItemNoticeHolder extends ChatItemHolder {

    private TextView tvTitle;
    private TextView tvContent;

    public ChatItemNoticeHolder(Context context, ViewGroup parent, boolean isLeft) {
        super(context, parent, isLeft);
    }

    @Override
    protected void initView() {
        super.initView();
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(dp(12), dp(10), dp(12), dp(10));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(6));
        background.setColor(Color.parseColor("#F2F2F2"));
        box.setBackground(background);

        tvTitle = new TextView(getContext());
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        box.addView(tvTitle);

        tvContent = new TextView(getContext());
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvContent.setTextColor(Color.parseColor("#666666"));
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = dp(4);
        box.addView(tvContent, contentParams);

        LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        boxParams.leftMargin = dp(20);
        boxParams.rightMargin = dp(20);
        // Goes into llSystemMessage, not the llChatConvent bubble container that the image and
        // text rows fill.
        llSystemMessage.addView(box, boxParams);
    }

    @Override
    public void bindData(Object baseModel) {
        super.bindData(baseModel);
        if (!(baseModel instanceof ChatMessageBean)) {
            return;
        }
        ChatMessageBean notice = (ChatMessageBean) baseModel;
        if (TextUtils.isEmpty(notice.getTitle())) {
            // GONE rather than INVISIBLE, so an empty title takes no space and the content moves
            // to the top of the box.
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(notice.getTitle());
        }
        // The colour is set on every bind, so a reused row drops an earlier notice's colour; a
        // missing or bad value gives #333333.
        tvTitle.setTextColor(parseColor(notice.getColor(), Color.parseColor("#333333")));
        // Null or empty content clears the text instead of leaving the previous notice's content
        // on a reused row.
        tvContent.setText(TextUtils.isEmpty(notice.getContent()) ? "" : Html.fromHtml(notice.getContent()));
    }

    /**
     * Returns fallback for null, empty or invalid text.
     */
    private static int parseColor(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        // Trims the value and adds a hash when it lacks one, so " ff0000 " becomes "#ff0000"; the
        // result is then parsed as it stands.
        String value = color.trim().startsWith("#") ? color.trim() : "#" + color.trim();
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
