/* Stand-in for NetEase NIM (com.netease.nimlib): no NIM server, app key or media engine can be had here, so calls connect to no one. */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public interface AuthServiceObserver {

    /**
     * Registers (true) or removes the observer of the connection's status changes.
     */
    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);
}
