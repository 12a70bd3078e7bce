/*
 * Parses a raw result string and reports the WebBean through a callback.
 */
package com.fentedor.medidoctorcbd.webview.widget;

public interface WebModel {
    void start(String result,WebCallBack webCallBack);
}
