/*
 * Implemented by the screen that acts on a parsed WebBean.
 */
package com.fentedor.medidoctorcbd.webview.widget;

public interface WebRequestView {

    void startIntent(WebBean webBean);
}
