/*
 * Logs the user out from inside the page. Utils.exitApp runs first, then BaseAppManager is cleared
 * with the hosting Activity passed in, and then Utils.gotoH5Login is called; the params are
 * ignored.
 */
package com.fentedor.medidoctorcbd.hybrid.action;

import android.app.Activity;

import com.hybridsdk.core.HybridAction;
import com.fentedor.medidoctorcbd.utils.Utils;
import com.tencent.smtt.sdk.WebView;

import common.base.BaseAppManager;

/**
 * @filedesription: app外层退出登录回到登录页
 */

public class HybridActionLogout extends HybridAction {
    @Override
    public void onAction(WebView webView, String params, String jsCallBackMethod) {
        Utils.exitApp(webView.getContext());
        BaseAppManager.getInstance().clear((Activity) webView.getContext());
        Utils.gotoH5Login(webView.getContext());
    }
}
