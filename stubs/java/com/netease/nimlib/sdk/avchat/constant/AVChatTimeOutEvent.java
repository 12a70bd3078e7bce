/* Stand-in for NetEase NIM (com.netease.nimlib): no NIM server, app key or media engine can be had here, so calls connect to no one. */
package com.netease.nimlib.sdk.avchat.constant;

/**
 * Which wait of a call ran out.
 */
public enum AVChatTimeOutEvent {
    OUTGOING_TIMEOUT, NET_BROKEN_TIMEOUT
}
