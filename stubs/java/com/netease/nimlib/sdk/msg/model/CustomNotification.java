/* Stand-in for NetEase NIM (com.netease.nimlib): no NIM server, app key or media engine can be had here, so calls connect to no one. */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * A notice to one account that is not a chat message. Nothing here delivers it, so its fields
 * are not kept.
 */
public class CustomNotification {

    public void setSessionId(String sessionId) {
    }

    public void setSessionType(SessionTypeEnum sessionType) {
    }

    public void setContent(String content) {
    }

    public void setSendToOnlineUserOnly(boolean sendToOnlineUserOnly) {
    }

    public void setApnsText(String apnsText) {
    }
}
