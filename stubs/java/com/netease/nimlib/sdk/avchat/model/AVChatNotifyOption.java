/* Stand-in for NetEase NIM (com.netease.nimlib): no NIM server, app key or media engine can be had here, so calls connect to no one. */
package com.netease.nimlib.sdk.avchat.model;

/**
 * What the callee's notice of a call carries besides the call.
 */
public class AVChatNotifyOption {

    public String extendMessage;
}
