/*
 * Builds the city list and starts a location request, and reports both results only through the
 * listener passed to the constructor. getCityList finishes synchronously. Its first row, under the
 * "定位城市" header, holds the last saved city from the "location" temporary preference, or the "定位中"
 * placeholder when none is saved. Three fixed cities follow under "所有城市". getLocation hands a
 * callback to LocationManager, whose start and result events become showLoading, hideLoading and
 * onGetLocation on the listener.
 */
package com.fentedor.medidoctorcbd.ui.location;

import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.medidoctorcbd.bean.LocationCityBean;
import com.fentedor.medidoctorcbd.bean.SDKLocationBean;
import com.fentedor.medidoctorcbd.common.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationModel {
    private LocationContract.OnGetLocationListener mListener;
    /**
     * A scratch reference reused for each row as it is built; after getCityList it points at the
     * last row added.
     */
    private LocationCityBean mCityBean;

    public LocationModel(LocationContract.OnGetLocationListener listener) {
        mListener = listener;
    }

    public void getCityList(){
        List<LocationCityBean> cityBeanList = new ArrayList<>();
        String currentCity = (String) SharedPrefUtils.readTempData(DoctorApplication.getmContext(), "location", "");
        //获取定位
        mCityBean = new LocationCityBean();
        // A saved city is shown until a new location arrives.
        if(StringUtil.isBlank(currentCity)) {
            mCityBean.setCityName("定位中");
        }else {
            mCityBean.setCityName(currentCity);
        }
        mCityBean.setHead("定位城市");
        cityBeanList.add(mCityBean);

        mCityBean = new LocationCityBean();
        mCityBean.setCityName("上海市");
        mCityBean.setHead("所有城市");
        cityBeanList.add(mCityBean);
        mCityBean = new LocationCityBean();
        mCityBean.setCityName("北京市");
        mCityBean.setHead("所有城市");
        cityBeanList.add(mCityBean);
        mCityBean = new LocationCityBean();
        mCityBean.setCityName("广州市");
        mCityBean.setHead("所有城市");
        cityBeanList.add(mCityBean);
        mListener.onGetCityList(cityBeanList);
    }

    public void getLocation(){
        LocationManager.getInstance().getLocation(new LocationManager.LocationCallBack() {
            @Override
            public void onGetLocationStart() {
                mListener.showLoading();
            }

            @Override
            public void onReceiveLocation(boolean isSuccess, SDKLocationBean location) {
                // Loading is hidden before the result is passed on. The isSuccess flag is not
                // forwarded, so the listener judges failure from a null location or a blank city
                // name.
                mListener.hideLoading();
                mListener.onGetLocation(location);
            }
        });
    }
}
