/*
 * doWork takes a raw result string; onDestory ends the presenter's use.
 */
package com.fentedor.medidoctorcbd.webview.widget;

public interface WebPresenter {

    void doWork(String result);

    void onDestory();
}
