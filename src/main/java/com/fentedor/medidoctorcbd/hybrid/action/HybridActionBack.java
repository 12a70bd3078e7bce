/*
 * Handles a back request. The JSON params become a HybridParamBack, or a fresh one when Gson
 * yields null, as it does for empty input. It is stamped with the WebView's hash code and posted
 * on the bus under tag 1033, and then the hosting Activity's result is set to RESULT_OK.
 */
package com.fentedor.medidoctorcbd.hybrid.action;

import android.app.Activity;

import com.hybridsdk.core.BusProvider;
import com.hybridsdk.core.HybridAction;
import com.hybridsdk.utils.lIog.Logger;
import com.fentedor.medidoctorcbd.hybrid.param.HybridParamBack;
import com.tencent.smtt.sdk.WebView;

public class HybridActionBack extends HybridAction {
    @Override
    public void onAction(WebView webView, String params, String jsCallBackMethod) {
        Logger.i(params);
        HybridParamBack paramBack = mGson.fromJson(params, HybridParamBack.class);
        if (paramBack == null) paramBack = new HybridParamBack();
        paramBack.setHashCode(webView.hashCode());
        BusProvider.getDefault().post("1033",paramBack);

        ((Activity)webView.getContext()).setResult(Activity.RESULT_OK);
    }
}
