/*
 * Singleton around the Baidu location client that takes one-shot, high-accuracy fixes with address
 * lookup and hands each result to one caller-supplied callback. init must run first, and
 * getLocation throws otherwise; init also adds a user-agent common header to OkHttp. Each
 * getLocation call replaces the stored callback and auto-close flag, then starts the client and
 * requests a fix. The inner listener turns a GPS or network fix into an SDKLocationBean and
 * reports every other outcome as a failure.
 */
package com.fentedor.medidoctorcbd.common;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.http.params.ParamsHeaders;
import com.fentedor.medidoctorcbd.bean.SDKLocationBean;
import com.fentedor.medidoctorcbd.utils.Utils;

public class LocationManager {

    private Context mContext;
    private LocationClient mLocationClient;
    private LocationListener mLocationListener;
    /**
     * One shared field: a newer getLocation call overwrites it, so an earlier caller whose fix is
     * still pending is never notified.
     */
    private LocationCallBack mLocationCallBack;
    private boolean haveInited = false;
    private static LocationManager instance = null;
    /**
     * When true, the client is stopped after the first successful fix; failed fixes never stop it.
     */
    private boolean sNeedAutoClose = true;


    private LocationManager() {
        mLocationListener = new LocationListener();
    }

    public static LocationManager getInstance() {
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) {
                    instance = new LocationManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;

        //添加header
        ParamsHeaders headers = new ParamsHeaders();
        // This header is added to every OkHttp request and has nothing to do with location, yet it
        // is set only when init runs.
        headers.put("user-agent", Utils.getUserAgent(context));
        OkHttpManager.getInstance().addCommonHeaders(headers);

        mLocationClient = new LocationClient(context.getApplicationContext());
        mLocationClient.registerLocationListener(mLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll is Baidu's own latitude/longitude system, so the returned longitude and latitude
        // use it rather than WGS-84.
        option.setCoorType("bd09ll");
        //可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的
        option.setScanSpan(0);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setLocationNotify(false);
        //可选，设置是否需要地址信息，默认不需要
        option.setIsNeedAddress(true);
        option.setIgnoreKillProcess(false);

        mLocationClient.setLocOption(option);
        haveInited = true;
    }

    public void getLocation(LocationCallBack callBack, boolean needAutoClose) {
        // Precondition: without init, a RuntimeException is thrown before the callback hears
        // anything.
        if (!haveInited) {
            throw new RuntimeException("请先使用init()方法进行初始化");
        }
        sNeedAutoClose = needAutoClose;
        mLocationCallBack = callBack;
        if (mLocationCallBack != null) {
            // onGetLocationStart fires synchronously, before the client starts.
            mLocationCallBack.onGetLocationStart();
        }
        mLocationClient.start();
        // Because init sets the scan span to 0, this asks for a single fix rather than continuous
        // updates.
        mLocationClient.requestLocation();
    }

    public void getLocation(LocationCallBack callBack) {
        getLocation(callBack, true);
    }

    public void stopLocation() {
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    private class LocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // With no callback set, incoming fixes are dropped.
            if (mLocationCallBack != null) {
                if (bdLocation == null) {
                    mLocationCallBack.onReceiveLocation(false, null);
                    return;
                }
                // Only GPS and network fix types count as success; every other type reports false
                // with a null bean.
                if (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                    //定位成功
                    SDKLocationBean locationBean = new SDKLocationBean();
                    locationBean.setCountry(bdLocation.getCountry());
                    locationBean.setCountryCode(bdLocation.getCountryCode());
                    locationBean.setProvince(bdLocation.getProvince());
                    locationBean.setCityName(bdLocation.getCity());
                    locationBean.setCityCode(bdLocation.getCityCode());
                    locationBean.setDistrict(bdLocation.getDistrict());
                    locationBean.setStreet(bdLocation.getStreet());
                    locationBean.setStreetCode(bdLocation.getStreetNumber());
                    locationBean.setAddress(bdLocation.getAddrStr());
                    locationBean.setLongitude(bdLocation.getLongitude());
                    locationBean.setLatitude(bdLocation.getLatitude());
                    mLocationCallBack.onReceiveLocation(true, locationBean);
                    // Example: getLocation(cb) passes true, so the client stops after the first
                    // good fix; with false it keeps running until stopLocation is called.
                    if (sNeedAutoClose) {
                        stopLocation();
                    }
                } else {
                    //定位失败
                    mLocationCallBack.onReceiveLocation(false, null);
                }
            }
        }

    }

    /**
     * onGetLocationStart comes first, then onReceiveLocation; the bean is null whenever isSuccess
     * is false.
     */
    public interface LocationCallBack {
        void onGetLocationStart();

        void onReceiveLocation(boolean isSuccess, SDKLocationBean sdkLocationBean);
    }

}
