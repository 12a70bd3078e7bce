package com.fentedor.chat.common;

import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * Result of IMChatSDKManager.login.
 */
public interface LoginCallback {

    void onSuccess(LoginInfo loginInfo);

    /**
     * code is the NIM response code, or one of IMChatSDKManager's ERROR_* values when the login
     * could not be attempted.
     */
    void onError(int code);
}
