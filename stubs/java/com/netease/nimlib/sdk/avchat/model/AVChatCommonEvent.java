/* Stand-in for NetEase NIM (com.netease.nimlib): no NIM server, app key or media engine can be had here, so calls connect to no one. */
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

/**
 * An event of the call with this chat id.
 */
public class AVChatCommonEvent implements AVChatData {

    private final AVChatEventType event;
    private final long chatId;

    public AVChatCommonEvent(AVChatEventType event, long chatId) {
        this.event = event;
        this.chatId = chatId;
    }

    public AVChatEventType getEvent() {
        return event;
    }

    @Override
    public long getChatId() {
        return chatId;
    }
}
