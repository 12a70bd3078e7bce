/* Stand-in for NetEase NIM (com.netease.nimlib): no NIM server, app key or media engine can be had here, so calls connect to no one. */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {

    InvocationFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
