/*
 * Hooks that WebViewJavaScriptInterface forwards page calls to; FeedBackWebActivity implements
 * them.
 */
package com.fentedor.medidoctorcbd.old;

public interface JsInterface {
    void changTitle(String feedBackStatus);

    void isFinishActivity(boolean isFinish);

    void setFeedBackStatus(String feedBackStatus);
}
