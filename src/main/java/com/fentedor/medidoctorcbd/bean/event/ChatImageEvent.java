/*
 * Event pairing a chat message with the View it appears in.
 */
package com.fentedor.medidoctorcbd.bean.event;

import android.view.View;

import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;

public class ChatImageEvent {
    public ChatMessageBean message;
    public View view;
}
