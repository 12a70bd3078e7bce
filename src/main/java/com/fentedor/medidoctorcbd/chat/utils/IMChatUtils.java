/*
 * Starts and stops two chat channels, a websocket chat and a NIM login, from the chat URL, NIM
 * account and token saved in shared preferences, plus the SESSION cookie from CookieManagers.
 * initChat and loginNim each skip their work when the saved values they need are empty, so they
 * are harmless before login data exists. stopChat shuts down the websocket manager and logs out of
 * the NIM SDK.
 */
package com.fentedor.medidoctorcbd.chat.utils;

import com.android.chat.config.IMChatConfig;
import com.android.chat.manager.IMChatManager;
import com.fentedor.chat.common.IMChatSDKManager;
import com.fentedor.chat.common.LoginCallback;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.common.AppManager;
import com.fentedor.medidoctorcbd.common.CookieManagers;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class IMChatUtils {

    public static void initChat() {
        // The manager is set up again when it was never initialised or when its websocket is not
        // connected, so repeated calls while connected do nothing.
        if(!IMChatManager.getInstance().isInit() || !IMChatManager.getInstance().isWsConnected()) {
            String wsUrl = getChatUrl();
            if(!StringUtil.isEmpty(wsUrl)) {
                IMChatManager.getInstance().init(new IMChatConfig.Builder()
                        .setCookie(getCookie())
                        .setWsUrl(wsUrl).build());
            } else {
                MaxLog.d("Websocket 连接url is null");
            }
        }
    }

    public static void loginNim() {
        String account = getNimAccount();
        String token = getNimToken();
        // Both values must be non-empty; otherwise the login is skipped silently, with no callback
        // and no log line.
        if(!StringUtil.isEmpty(account) && !StringUtil.isEmpty(token)) {
            IMChatSDKManager.getInstance().login(account, token, new LoginCallback() {
                @Override
                public void onSuccess(LoginInfo loginInfo) {
                    MaxLog.d("TAG", "nim login success:" + loginInfo.getAccount());
                }

                @Override
                public void onError(int code) {
                    MaxLog.d("TAG", "nim login fail code:" + code);
                }
            });
        }
    }

    public static void stopChat() {
        IMChatManager.getInstance().destorty();
        IMChatSDKManager.getInstance().logout();
    }

    public static String getChatUrl() {
        // A missing key gives the "" default rather than null, which initChat treats the same as
        // no URL.
        String url = (String) SharedPrefUtils.readTempData(AppManager.getInstance().getmContext(), "chat_url", "");
        return url;
    }

    public static String getCookie() {
        return CookieManagers.getInstance().getCookie();
    }

    public static String getNimAccount() {
        String nimAccount = (String) SharedPrefUtils.readTempData(AppManager.getInstance().getmContext(), "nim_account", "");
        return nimAccount;
    }

    public static String getNimToken() {
        String nimToken = (String) SharedPrefUtils.readTempData(AppManager.getInstance().getmContext(), "nim_token", "");
        return nimToken;
    }
}
