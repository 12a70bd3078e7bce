/* Stand-in for NetEase NIM (com.netease.nimlib): no NIM server, app key or media engine can be had here, so calls connect to no one. */
package com.netease.nimlib.sdk;

/**
 * The answer of a NIM request, handed to the callback once it is set.
 */
public interface InvocationFuture<T> {

    void setCallback(RequestCallback<T> callback);
}
