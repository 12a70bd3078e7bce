/*
 * Completes a login the page reports. The JSON params are read into HybridParamLoginConfig and
 * initConfig saves the session; only after that is the page's callback answered, with empty data.
 * initConfig hands the WebView cookies for the current page URL to CookieManagers, sets the push
 * alias, writes the user fields through SharedPrefUtils, starts the chat login and posts a
 * LoginEvent under tag 1030.
 */
package com.fentedor.medidoctorcbd.hybrid.action;

import android.content.Context;

import com.hybridsdk.core.BusProvider;
import com.hybridsdk.core.HybridAction;
import com.hybridsdk.core.HybridJsCallBack;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.event.LoginEvent;
import com.fentedor.medidoctorcbd.chat.utils.IMChatUtils;
import com.fentedor.medidoctorcbd.common.CookieManagers;
import com.fentedor.medidoctorcbd.hybrid.param.HybridParamLoginConfig;
import com.fentedor.medidoctorcbd.utils.JpushUtils;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;

/**
 * H5登录后保存登录配置、设置推送别名并登录IM
 */

public class HybridActionLoginConfig extends HybridAction {
    @Override
    public void onAction(final WebView webView, String params, String jsCallBackMethod) {
        // Empty params, or params that Gson turns into null, end the call without any reply to the
        // page.
        if (StringUtil.isEmpty(params)) {
            return;
        }
        HybridParamLoginConfig hybridParamLoginConfig = mGson.fromJson(params, HybridParamLoginConfig.class);
        if (hybridParamLoginConfig == null) return;
        initConfig(webView.getContext(), hybridParamLoginConfig, webView.getUrl().toString());
        HybridJsCallBack.newInstance(webView, "", hybridParamLoginConfig.getCallBack());
    }

    private void initConfig(Context context, HybridParamLoginConfig hm, String url) {
        CookieManagers.getInstance().syncWebCookieToHttp(CookieManager.getInstance().getCookie(url), url);
        JpushUtils.setAlias(context, hm.getPushKey());
        SharedPrefUtils.saveTempData(context, "PushKey", hm.getPushKey());
        // is_Login is set to true whatever the other fields contain.
        SharedPrefUtils.saveTempData(context, "is_Login", true);
        SharedPrefUtils.saveTempData(context, "MemberId", hm.getMemberId());
        SharedPrefUtils.saveTempData(context, "MemberUrl", hm.getPortrait());
        SharedPrefUtils.saveTempData(context, "MemberNAME", hm.getRealname());
        SharedPrefUtils.saveTempData(context, "DoctorType", hm.getDoctorType());
        SharedPrefUtils.saveTempData(context, "userPhone", hm.getMobilePhone());
        SharedPrefUtils.saveTempData(context, "ID", hm.getId());
        SharedPrefUtils.saveTempData(context, "nim_account", hm.getNimAccount());
        SharedPrefUtils.saveTempData(context, "nim_token", hm.getNimToken());
        SharedPrefUtils.saveTempData(context, "homeUrl", hm.getHomeUrl());
        // The chat steps run after nim_account and nim_token are saved, and the login event is
        // posted last, once everything above has been stored.
        IMChatUtils.initChat();
        IMChatUtils.loginNim();
        LoginEvent event = new LoginEvent();
        event.isLoginSuccess = true;
        BusProvider.getDefault().post("1030", event);
    }

}
