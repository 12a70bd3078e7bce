/*
 * Handles a page's shelf-status change. When the close flag is set it finishes the hosting
 * Activity and removes it from the app manager. In every case with non-empty params, it then posts
 * the raw params on RxBus under "1037" for subscribers elsewhere. The page gets no JS callback.
 */
package com.fentedor.medidoctorcbd.hybrid.action;

import android.app.Activity;

import com.hybridsdk.core.HybridAction;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.hybrid.param.HybridParamShelves;
import com.tencent.smtt.sdk.WebView;

import common.base.BaseAppManager;

/**
 * 上下架
 */

public class HybridActionShelves extends HybridAction {
    @Override
    public void onAction(WebView webView, String params, String jsCallBackMethod) {
        if (!StringUtil.isEmpty(params)) {
            HybridParamShelves data = (HybridParamShelves) JsonUtil.parseObject(params, HybridParamShelves.class);
            if (data.isClose()) {//是否需要关闭页面
                // The cast needs the WebView's context to be an Activity.
                Activity ac = (Activity) webView.getContext();
                ac.finish();
                BaseAppManager.getInstance().removeActivtiy(ac);
            }
            // Posted even after the page is closed, and it carries the original JSON string rather
            // than the parsed object.
            RxBus.getDefault().post("1037", params);
        }
    }
}
