/*
 * Receives the WebBean once a raw string has been parsed.
 */
package com.fentedor.medidoctorcbd.webview.widget;

public interface WebCallBack {
    void getWebBean(WebBean webBean);
}
