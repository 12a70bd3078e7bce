/*
 * Closes the page that owns the WebView: the hosting Activity is first taken out of
 * BaseAppManager's tracking and then finished; the params are not read.
 */
package com.fentedor.medidoctorcbd.hybrid.action;

import android.app.Activity;

import com.hybridsdk.core.HybridAction;
import com.tencent.smtt.sdk.WebView;

import common.base.BaseAppManager;

/**
 * 关闭当前页面
 */
public class HybridActionClose extends HybridAction {
    @Override
    public void onAction(WebView webView, String params, String jsCallBackMethod) {
        Activity activity = (Activity) webView.getContext();
        BaseAppManager.getInstance().removeActivtiy(activity);
        activity.finish();
    }
}
