/*
 * Parses the JSON params into HybridParamBusiness and closes the hosting Activity when its close
 * flag is set. It then posts the raw params string unchanged on RxBus under tag 1025, so listeners
 * still get the message even when the page has just been closed.
 */
package com.fentedor.medidoctorcbd.hybrid.action;

import android.app.Activity;

import com.hybridsdk.core.HybridAction;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.hybrid.param.HybridParamBusiness;
import com.tencent.smtt.sdk.WebView;

import common.base.BaseAppManager;

public class HybridActionBusiness extends HybridAction {

    @Override
    public void onAction(WebView webView, String params, String jsCallBackMethod) {
        if (!StringUtil.isEmpty(params)){
            HybridParamBusiness data = (HybridParamBusiness) JsonUtil.parseObject(params, HybridParamBusiness.class);
            if(data.isClose()){
                Activity ac = (Activity) webView.getContext();
                ac.finish();
                BaseAppManager.getInstance().removeActivtiy(ac);
            }
            RxBus.getDefault().post("1025", params);
        }
    }
}
