package com.fentedor.chat.common;

import android.app.Application;
import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * Entry point of the in-house IM helper over the NetEase NIM SDK: initialises NIM, logs in and
 * out, and keeps the app's IMChatInitCallBack for the call screens. Before init, login reports
 * ERROR_SDK_UNAVAILABLE through the callback.
 */
public class IMChatSDKManager {

    /**
     * NIM is not initialised.
     */
    public static final int ERROR_SDK_UNAVAILABLE = -1;
    /**
     * Account or token was empty.
     */
    public static final int ERROR_INVALID_ACCOUNT = -2;
    /**
     * NIM threw while logging in.
     */
    public static final int ERROR_EXCEPTION = -3;

    private static volatile IMChatSDKManager instance;

    private Context appContext;
    private IMChatInitCallBack initCallBack;
    private boolean sdkReady;
    private LoginInfo loginInfo;

    private IMChatSDKManager() {
    }

    public static IMChatSDKManager getInstance() {
        if (instance == null) {
            synchronized (IMChatSDKManager.class) {
                if (instance == null) {
                    instance = new IMChatSDKManager();
                }
            }
        }
        return instance;
    }

    /**
     * Initialises NIM; call from Application.onCreate. With a non-empty account and token NIM
     * logs in again by itself with them. Returns whether NIM is usable.
     */
    public synchronized boolean init(Application app, IMChatInitCallBack callBack, String account, String token) {
        this.appContext = app != null ? app.getApplicationContext() : null;
        this.initCallBack = callBack;
        if (appContext == null) {
            sdkReady = false;
            return false;
        }
        LoginInfo autoLogin = null;
        if (!isEmpty(account) && !isEmpty(token)) {
            autoLogin = new LoginInfo(account, token);
        }
        NIMClient.init(appContext, autoLogin, new SDKOptions());
        loginInfo = autoLogin;
        sdkReady = true;
        return true;
    }

    /**
     * The server address of the video-call accounts; the login page fetches the account itself, so
     * nothing here reads it.
     */
    public void setHttpVideoUrl(String httpVideoUrl) {
    }

    public IMChatInitCallBack getInitCallBack() {
        return initCallBack;
    }

    /**
     * The application context given to init, or null before init.
     */
    public Context getContext() {
        return appContext;
    }

    /**
     * True when init succeeded.
     */
    public boolean isSdkReady() {
        return sdkReady;
    }

    /**
     * Logs in to NIM. The callback always gets exactly one answer: onSuccess with the login info,
     * or onError with NIM's code or one of the ERROR_* values.
     */
    public void login(String account, String token, final LoginCallback callback) {
        if (isEmpty(account) || isEmpty(token)) {
            if (callback != null) {
                callback.onError(ERROR_INVALID_ACCOUNT);
            }
            return;
        }
        if (!sdkReady) {
            if (callback != null) {
                callback.onError(ERROR_SDK_UNAVAILABLE);
            }
            return;
        }
        final LoginInfo info = new LoginInfo(account, token);
        NIMClient.getService(AuthService.class).login(info).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo result) {
                loginInfo = result != null ? result : info;
                if (callback != null) {
                    callback.onSuccess(loginInfo);
                }
            }

            @Override
            public void onFailed(int code) {
                if (callback != null) {
                    callback.onError(code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (callback != null) {
                    callback.onError(ERROR_EXCEPTION);
                }
            }
        });
    }

    /**
     * Logs out of NIM; does nothing before init.
     */
    public void logout() {
        loginInfo = null;
        if (!sdkReady) {
            return;
        }
        NIMClient.getService(AuthService.class).logout();
    }

    /**
     * True when NIM reports a logged-in connection.
     */
    public boolean isLogined() {
        return sdkReady && NIMClient.getStatus() == StatusCode.LOGINED;
    }

    /**
     * The account of the last successful login, or null.
     */
    public String getAccount() {
        LoginInfo info = loginInfo;
        return info != null ? info.getAccount() : null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
