/*
 * Answers a page's request for a city. Type "1" sends back the location saved in shared
 * preferences at once, and type "2" opens the city-list route. The public static handleJsCallback
 * is then the way to deliver a chosen city. The WebView and params are static, so answers always
 * go to the most recent request's callback.
 */
package com.fentedor.medidoctorcbd.hybrid.action;

import com.hybridsdk.core.HybridAction;
import com.hybridsdk.core.HybridJsCallBack;
import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.medidoctorcbd.hybrid.param.HybridParamSelectCity;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择城市
 */

public class HybridActionSelectCity extends HybridAction {
    private static HybridParamSelectCity hybridParamSelectCity;
    private static WebView               mWebView;

    @Override
    public void onAction(WebView webView, String params, String jsCallBackMethod) {
        mWebView = webView;
        // Parsed without an empty check; Gson returns null for null or empty input, and the null
        // check below then skips everything.
        hybridParamSelectCity = mGson.fromJson(params, HybridParamSelectCity.class);
        if (hybridParamSelectCity != null && !StringUtil.isEmpty(hybridParamSelectCity.getType())) {
            if (hybridParamSelectCity.getType().equals("1")) {//返回当前定位的区域
                handleJsCallback(getLocalCityName());
            } else if (hybridParamSelectCity.getType().equals("2")) {//打开地区列表让用户自己选择区域
                Routers.open(webView.getContext(), "router://locationCity");
            }
        }
    }

    /**
     * 获取定位的城市
     * @return
     */
    private String getLocalCityName() {
        // Defaults to "" when nothing is saved, so the page then receives {"cityName":""}.
        return (String) SharedPrefUtils.readTempData(DoctorApplication.getmContext(), "location", "");
    }

    public static void handleJsCallback(final String cityName) {
        if (mWebView != null && hybridParamSelectCity != null) {
            // The callback is posted through the delivery executor rather than sent on the calling
            // thread.
            OkHttpManager.getInstance().getDelivery().execute(new Runnable() {
                @Override
                public void run() {
                    HybridJsCallBack.newInstance(mWebView, hanleResult(cityName), hybridParamSelectCity.getCallBack());
                }
            });
        }
    }

    /**
     * e.g. "Shanghai" gives {"cityName":"Shanghai"}.
     */
    private static String hanleResult(String cityName) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("cityName", cityName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
