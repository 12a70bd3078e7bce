package com.fentedor.medidoctorcbd.adapter.chatviewholder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;

/**
 * Text message row: the text in a bubble, links made clickable. A long press copies the text.
 */
public class ChatItemTextHolder extends ChatItemHolder implements View.OnLongClickListener {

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
        tvContent.setMaxWidth(dp(220));
        tvContent.setPadding(dp(10), dp(8), dp(10), dp(8));
        tvContent.setBackground(bubbleBackground());
        tvContent.setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
        tvContent.setOnLongClickListener(this);
        llChatConvent.addView(tvContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindData(Object baseModel) {
        super.bindData(baseModel);
        if (baseModel instanceof ChatMessageBean) {
            String content = ((ChatMessageBean) baseModel).getContent();
            tvContent.setText(content == null ? "" : content);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("chat", tvContent.getText()));
            Toast.makeText(getContext(), "已复制", Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
