/* Stand-in for NetEase NIM (com.netease.nimlib): no NIM server, app key or media engine can be had here, so calls connect to no one. */
package com.netease.nimlib.sdk.avchat.model;

/**
 * A call, named by its chat id.
 */
public interface AVChatData {

    long getChatId();
}
