/*
 * Groups the three interfaces of the location screen. The view is implemented by
 * LocationCityActivity, and the presenter by LocationPresenter. OnGetLocationListener carries
 * LocationModel's results back to the presenter, which implements it too.
 */
package com.fentedor.medidoctorcbd.ui.location;

import com.fentedor.medidoctorcbd.bean.LocationCityBean;
import com.fentedor.medidoctorcbd.bean.SDKLocationBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.List;

public class LocationContract {
    public interface view extends BaseView<presenter> {
        void showCityList(List<LocationCityBean> cityBeanList);
        void showLoction(String cityName);
    }

    public interface presenter extends BasePresenter {
        void getCityList();
        void getLocation();
    }

    public interface OnGetLocationListener extends BaseListener{
        void onGetCityList(List<LocationCityBean> cityBeanList);
        void onGetLocation(SDKLocationBean sdkLocationBean);
    }
}
