/*
 * Shows a system notice in the chat as one line of text built from HTML. It inflates its own
 * layout into llSystemMessage, and bindData renders the message content into that text view.
 */
package com.fentedor.medidoctorcbd.adapter.chatviewholder;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;

public class ChatItemSystemMessageHolder extends ChatItemHolder {
    //系统消息
    private TextView tvSystemMessage;

    public ChatItemSystemMessageHolder(Context context, ViewGroup parent, boolean isLeft) {
        super(context, parent, isLeft);
        this.mContext = context;
    }

    @Override
    public void initView() {
        super.initView();
        llSystemMessage.addView(View.inflate(getContext(), R.layout.chat_item_system_layout, null));
        // The lookup is scoped to llSystemMessage, where the layout was just added.
        tvSystemMessage = (TextView) llSystemMessage.findViewById(R.id.tvSystemMessage);
    }

    @Override
    public void bindData(Object baseModel) {
        super.bindData(baseModel);
        message = (ChatMessageBean) baseModel;
        if (message instanceof ChatMessageBean) {
            ChatMessageBean imageMsg = (ChatMessageBean) message;
            // Html.fromHtml turns markup in the content into styled text rather than showing the
            // tags.
            tvSystemMessage.setText(Html.fromHtml(imageMsg.getContent()));
        }
    }

}
