/*
 * Mutable holder for one cookie pair, filled by its setters. It is neither Serializable nor
 * Parcelable, so it cannot be put into an Intent or Bundle as it stands.
 */
package com.fentedor.medidoctorcbd.bean;

/**
 * One name/value pair parsed from a WebView cookie string.
 */
public class WebViewCookie {

    private String cookieName;
    private String cookieValue;

    public String getCookieName() {
        return cookieName;
    }

    public void setCookieName(String cookieName) {
        this.cookieName = cookieName;
    }

    public String getCookieValue() {
        return cookieValue;
    }

    public void setCookieValue(String cookieValue) {
        this.cookieValue = cookieValue;
    }
}
