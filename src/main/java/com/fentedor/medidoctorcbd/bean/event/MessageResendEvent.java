/*
 * Event carrying the ChatMessageBean that is to be sent again.
 */
package com.fentedor.medidoctorcbd.bean.event;

import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;

/**
 * 消息重发事件
 */

public class MessageResendEvent {

    public ChatMessageBean messageBean;
}
