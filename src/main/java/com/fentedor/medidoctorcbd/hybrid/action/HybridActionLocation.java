/*
 * Answers a page's request for the device position. onAction stores the parsed params and asks for
 * coarse and fine location permission. Once permission is granted, getLocation checks GPS and asks
 * LocationManager for a fix. callBackJsData then writes the coordinates and address parts into
 * that same params object and sends it back as JSON to the callback it names. Each failure replies
 * with code -1 and a message instead.
 */
package com.fentedor.medidoctorcbd.hybrid.action;

import android.Manifest;
import android.content.Context;

import com.hybridsdk.core.HybridAction;
import com.hybridsdk.core.HybridJsCallBack;
import com.hybridsdk.utils.lIog.Logger;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.maxim.permissions.PermissionsManager;
import com.fentedor.maxim.permissions.PermissionsResult;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.SDKLocationBean;
import com.fentedor.medidoctorcbd.common.LocationManager;
import com.fentedor.medidoctorcbd.hybrid.param.HybridparamLocation;
import com.fentedor.medidoctorcbd.utils.Utils;
import com.tencent.smtt.sdk.WebView;

/**
 * @filedesription:   H5调用  获取经纬度信息处理
 */
public class HybridActionLocation extends HybridAction {
    private final String[] mPermission = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Shared by every step of a request. If this instance takes a second call before the first fix
     * arrives, the first fix is written into the second call's params and answered through its
     * callback.
     */
    private HybridparamLocation mHybridparamLocation;
    @Override
    public void onAction(final WebView webView, String params, String jsCallBackMethod) {
        // Empty params end the request here with only a log line, so the page gets no reply.
        if (!StringUtil.isEmpty(params)) {
            Logger.json(params);
            mHybridparamLocation = mGson.fromJson(params, HybridparamLocation.class);
        }else{
            Logger.e("params isEmpty");
            return;
        }
        applyPermission(webView, webView.getContext());
    }


    private void applyPermission(final WebView webView, final Context context){
        // Only onGranted is overridden, so the location steps run only after permission is
        // granted.
        PermissionsManager.getInstance().applyPermission(context, mPermission, new PermissionsResult() {
            @Override
            public void onGranted() {
                getLocation(webView);
            }
        });
    }


    private void getLocation(final WebView webView){
        boolean gpsOpen = Utils.isGpsOpen(webView.getContext());
        if(!gpsOpen){
            // With GPS off no fix is requested, and the page is answered at once with code -1.
            HybridJsCallBack.newInstance(webView, "", mHybridparamLocation.getCallBack(),-1,"未开启定位");
            return;
        }

        LocationManager.getInstance().getLocation(new LocationManager.LocationCallBack() {
            @Override
            public void onGetLocationStart() {

            }

            @Override
            public void onReceiveLocation(boolean isSuccess, SDKLocationBean location) {
                // A failed fix is passed on as null, so callBackJsData sends its single failure
                // reply.
                if(isSuccess) {
                    callBackJsData(webView , location);
                }else{
                    callBackJsData(webView , null);
                }
            }
        });
    }

    private void callBackJsData(WebView webView ,SDKLocationBean location){
        if(location == null){
            HybridJsCallBack.newInstance(webView, "", mHybridparamLocation.getCallBack(),-1,"seek failed");
            return;
        }else{
            // The reply is the request params plus these seven fields, so any other values the
            // page sent come back in the same JSON.
            mHybridparamLocation.setLatitude(location.getLatitude());
            mHybridparamLocation.setLongitude(location.getLongitude());
            mHybridparamLocation.setProvince(location.getProvince());
            mHybridparamLocation.setCity(location.getCityName());
            mHybridparamLocation.setArea(location.getDistrict());
            mHybridparamLocation.setStreet(location.getStreet());
            mHybridparamLocation.setAddress(location.getAddress());
        }
        String jsData = JsonUtil.toJsonString(mHybridparamLocation);
        Logger.json(jsData);
        HybridJsCallBack.newInstance(webView, jsData, mHybridparamLocation.getCallBack());
    }

}
