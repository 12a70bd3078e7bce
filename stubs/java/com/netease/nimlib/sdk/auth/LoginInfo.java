/* Stand-in for NetEase NIM (com.netease.nimlib): no NIM server, app key or media engine can be had here, so calls connect to no one. */
package com.netease.nimlib.sdk.auth;

/**
 * A NIM account and its token.
 */
public class LoginInfo {

    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    /**
     * True when both the account and the token are non-empty.
     */
    public boolean isValid() {
        return account != null && account.length() > 0 && token != null && token.length() > 0;
    }
}
