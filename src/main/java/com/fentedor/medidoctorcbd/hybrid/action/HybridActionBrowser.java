/*
 * Opens the url from the JSON params with an ACTION_VIEW intent and lets Android pick the app. It
 * returns quietly when the params, the url or a matching app is missing, and it never replies to
 * the page.
 */
package com.fentedor.medidoctorcbd.hybrid.action;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.hybridsdk.core.HybridAction;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.hybrid.param.HybridParamBrowser;
import com.tencent.smtt.sdk.WebView;

/**
 * @modulename: 浏览器打开下载参数
 */
public class HybridActionBrowser extends HybridAction {
    /**
     * Overwritten on every call, so it only holds the params of the latest request.
     */
    private HybridParamBrowser mParamBrowser;
    @Override
    public void onAction(WebView webView, String params, String jsCallBackMethod) {
        mParamBrowser = mGson.fromJson(params, HybridParamBrowser.class);
        if(mParamBrowser == null) return;
        if(StringUtil.isEmpty(mParamBrowser.getUrl())) return;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(mParamBrowser.getUrl()));
        try {
            webView.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return;
        }
    }


}
