package com.fentedor.medidoctorcbd.hybrid.action;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.hybridsdk.core.HybridAction;
import com.hybridsdk.utils.lIog.Logger;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.router.UriCompact;
import com.fentedor.maxim.router.util.UrlUtils;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.event.ClearActivityEvent;
import com.fentedor.medidoctorcbd.common.config.UrlConfig;
import com.fentedor.medidoctorcbd.hybrid.param.HybridParamForward;
import com.fentedor.medidoctorcbd.utils.MatchHybridUtils;
import com.tencent.smtt.sdk.WebView;

import common.base.BaseAppManager;

import java.util.HashMap;

public class HybridActionForward extends HybridAction {
    @Override
    public void onAction(WebView webView, String params, String jsCallBackMethod) {
        Logger.json("TAG", params);
        HybridParamForward forward = mGson.fromJson(params, HybridParamForward.class);
        if (forward == null) return;
        if (StringUtil.isEmpty(forward.getRouter())) return;
        // The route is opened before anything is finished, so the new page has already been
        // requested by the time the current page or the stacked ones close.
        Routers.open(webView.getContext(), decodeParseUrl(forward.getRouter(),webView.getContext()));
        if (forward.isClose()) {
            Activity mActivity =(Activity)webView.getContext();
            mActivity.finish();
            BaseAppManager.getInstance().removeActivtiy(mActivity);
        }
        // index counts extra Activities to close from the end of the tracked list. For index 2
        // with five tracked, the one at position 4 goes first, then whatever is last on the next
        // pass. Zero or less skips the loop, and an empty list stops it early.
        int i=forward.getIndex();
        for (int j=i;j>0;j--){
            int count = BaseAppManager.getInstance().size();
            if (count <= 0) break;
            Activity activity  = (Activity) BaseAppManager.getInstance().getActivities().get(count - 1);
            activity.finish();
            BaseAppManager.getInstance().removeActivtiy(activity);
        }
    }


    private String decodeParseUrl(String routerUrl, Context context) {

        String decodeUrl = UriCompact.formatEncode(Uri.decode(routerUrl));
        HashMap<String, String> urlMap = UrlUtils.getParameters(decodeUrl);
        String param = "";
        if (urlMap != null) {
            param = urlMap.get("url");
        }
        if (!TextUtils.isEmpty(param)) {
            if (TextUtils.isEmpty(UrlUtils.getHost(param))) {
                param = UrlConfig.getBaseUrl() + param;
            }
            String uri = UrlUtils.getPathUri(param);
            String spUri = UriCompact.formatDecode(uri);
            if (TextUtils.equals("/matrix/homepage.html#/clinic", spUri)) {
                ClearActivityEvent event = new ClearActivityEvent();
                event.isClear = true;
                RxBus.getDefault().post("1034", event);
            }
            if (MatchHybridUtils.containsKey(spUri)) {
                String routerValue = MatchHybridUtils.getRouterValue(spUri);
                routerUrl = UriCompact.formatDecode("router://" + routerValue + "?" + UrlUtils.getQuery(decodeUrl));
            }
        }
        return routerUrl;
    }
}
