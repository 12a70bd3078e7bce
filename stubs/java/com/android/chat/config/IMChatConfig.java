/* Stand-in for the in-house websocket IM client library (com.android.chat), which is not served: written from the app's call sites. */
package com.android.chat.config;

/**
 * Connection settings of the IM client: websocket URL and the Cookie header sent with the
 * handshake.
 */
public class IMChatConfig {
    private final String mWsUrl;
    private final String mCookie;

    private IMChatConfig(Builder builder) {
        mWsUrl = builder.wsUrl;
        mCookie = builder.cookie;
    }

    public String getWsUrl() {
        return mWsUrl;
    }

    public String getCookie() {
        return mCookie;
    }

    public static class Builder {
        private String wsUrl;
        private String cookie;

        public Builder setWsUrl(String wsUrl) {
            this.wsUrl = wsUrl;
            return this;
        }

        public Builder setCookie(String cookie) {
            this.cookie = cookie;
            return this;
        }

        public IMChatConfig build() {
            return new IMChatConfig(this);
        }
    }
}
