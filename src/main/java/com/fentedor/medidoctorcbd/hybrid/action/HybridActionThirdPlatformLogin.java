/*
 * Starts a third-party login for the platform type given in the params. On success the string
 * returned by the platform manager is passed to the page's callback through the delivery executor.
 * Failure and cancel only show a toast, and the page gets no callback.
 */
package com.fentedor.medidoctorcbd.hybrid.action;

import com.hybridsdk.core.HybridAction;
import com.hybridsdk.core.HybridJsCallBack;
import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.medidoctorcbd.hybrid.param.HybridParamThridPlatform;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.tencent.smtt.sdk.WebView;

import common.share.PlatformCallback;
import common.share.PlatformManager;

/**
 * 第三方授权登录
 */
public class HybridActionThirdPlatformLogin extends HybridAction {
    @Override
    public void onAction(final WebView webView, String params, String jsCallBackMethod) {
        // Gson returns null for null or empty params, in which case no login starts.
        final HybridParamThridPlatform param = mGson.fromJson(params, HybridParamThridPlatform.class);
        if (param != null) {
            PlatformManager.getInstance().login(null, param.getType(), new PlatformCallback() {
                @Override
                public void onSuccess(final String s) {
                    // Only success answers the page; the result string is sent unchanged as the
                    // callback data.
                    OkHttpManager.getInstance().getDelivery().execute(new Runnable() {
                        @Override
                        public void run() {
                            HybridJsCallBack.newInstance(webView, s, param.getCallBack());
                        }
                    });
                }

                @Override
                public void onFail(String s) {
                    // The failure message from the platform is shown to the user but not sent to
                    // JS.
                    ToastUtil.showMessage(s);
                }

                @Override
                public void onCancel() {
                    ToastUtil.showMessage("操作被取消了");
                }
            });
        }
    }
}
