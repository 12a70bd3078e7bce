/*
 * Handles the updateChcLoginConfig call. It parses the params into HybridParamPushKey and stores a
 * session like HybridActionLoginConfig does, but with fewer fields. It copies the page's cookies
 * through CookieManagers, sets the push alias, saves the push key, member id, portrait, doctor
 * type and id, and marks is_Login true. It does not answer the page, start the chat login or post
 * a login event.
 */
package com.fentedor.medidoctorcbd.hybrid.action;

import android.content.Context;

import com.hybridsdk.core.HybridAction;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.common.CookieManagers;
import com.fentedor.medidoctorcbd.hybrid.param.HybridParamPushKey;
import com.fentedor.medidoctorcbd.utils.JpushUtils;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;

public class HybridActionPushKey extends HybridAction {
    @Override
    public void onAction(WebView webView, String params, String jsCallBackMethod) {
        // Empty params, or params that Gson turns into null, leave the stored data untouched.
        if (StringUtil.isEmpty(params)){
            return;
        }
        HybridParamPushKey hybridParamPushKey=mGson.fromJson(params,HybridParamPushKey.class);
        if(hybridParamPushKey==null){
            return;
        }
        initConfig(webView.getContext(),hybridParamPushKey,webView.getUrl().toString());

    }

    private void initConfig(Context context, HybridParamPushKey hm, String url) {
        CookieManagers.getInstance().syncWebCookieToHttp(CookieManager.getInstance().getCookie(url),url);
        JpushUtils.setAlias(context, hm.getPushKey());
        SharedPrefUtils.saveTempData(context, "PushKey", hm.getPushKey());
        SharedPrefUtils.saveTempData(context, "is_Login", true);
        SharedPrefUtils.saveTempData(context, "MemberId", hm.getMemberId());
        SharedPrefUtils.saveTempData(context, "MemberUrl", hm.getPortrait());
        SharedPrefUtils.saveTempData(context, "DoctorType", hm.getDoctorType());
        SharedPrefUtils.saveTempData(context, "ID", hm.getId());
    }
}
