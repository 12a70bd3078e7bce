/* Stand-in for NetEase NIM (com.netease.nimlib): no NIM server, app key or media engine can be had here, so calls connect to no one. */
package com.netease.nimlib.sdk.avchat;

public interface AVChatCallback<T> {

    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
