/*
 * Starts a QR scan for the page and later hands the scanned text back to it. onAction keeps the
 * WebView and the parsed params in static fields and asks for the camera permission. Once
 * permission is granted, it opens the docScanQrCode route through OkHttpManager's delivery
 * executor, with the params in a Bundle under data. The static callBackJsData then answers the
 * stored callback with the text wrapped in JSON.
 */
package com.fentedor.medidoctorcbd.hybrid.action;

import android.Manifest;
import android.os.Bundle;

import com.hybridsdk.core.HybridAction;
import com.hybridsdk.core.HybridJsCallBack;
import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.permissions.PermissionsManager;
import com.fentedor.maxim.permissions.PermissionsResult;
import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.hybrid.param.HybridParamQrcode;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridActionQrCode extends HybridAction {
    private final String[] mPermission = {Manifest.permission.CAMERA};
    /**
     * Static so callBackJsData can answer without this instance. Each new request replaces both
     * fields, so a result always goes to the latest request.
     */
    private static WebView mWebView;
    private static HybridParamQrcode mParamQrcode;
    @Override
    public void onAction(final WebView webView, String params, String jsCallBackMethod) {
        mWebView = webView;
        mParamQrcode = mGson.fromJson(params, HybridParamQrcode.class);
        PermissionsManager.getInstance().applyPermission(webView.getContext(), mPermission, new PermissionsResult() {
            @Override
            public void onGranted() {
                OkHttpManager.getInstance().getDelivery().execute(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("data",mParamQrcode);
                        Routers.open(webView.getContext(), "router://docScanQrCode", bundle,null);
                    }
                });
            }
        });
    }

    public static void callBackJsData(String content) {
        // Before any request has run, both fields are null and the result is dropped.
        if(mWebView == null || mParamQrcode == null) return;
        HybridJsCallBack.newInstance(mWebView, handlerCallBackJsData(content), mParamQrcode.getCallBack());
    }

    /**
     * Wraps the text as {"qrcodeData": code}; putOpt skips a null value, so null content gives {}.
     */
    private static String handlerCallBackJsData(String code){
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.putOpt("qrcodeData",code);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
