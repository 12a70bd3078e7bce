/*
 * Sits between the location screen and LocationModel. View requests go to the model, and model
 * results come back through the OnGetLocationListener methods this class also implements. start
 * must run before getCityList or getLocation, because it creates the model. getLocation first asks
 * for coarse and fine location permission: a grant runs the model's request, and a denial shows
 * Utils.showApplyPermission instead. A result is reduced to one city name, with a null result or
 * blank name becoming "定位失败".
 */
package com.fentedor.medidoctorcbd.ui.location;

import android.content.Context;

import com.fentedor.maxim.permissions.PermissionsManager;
import com.fentedor.maxim.permissions.PermissionsResultAction;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.LocationCityBean;
import com.fentedor.medidoctorcbd.bean.SDKLocationBean;
import com.fentedor.medidoctorcbd.utils.Utils;

import java.util.List;

public class LocationPresenter implements LocationContract.presenter, LocationContract.OnGetLocationListener {

    private Context mContext;
    private LocationContract.view mView;
    private LocationModel mModel;

    private final String[] mPermission = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    public LocationPresenter(Context context, LocationContract.view view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void start() {
        mModel = new LocationModel(this);
    }

    @Override
    public void onGetCityList(List<LocationCityBean> cityBeanList) {
        // A null or empty list is ignored, so the view keeps whatever rows it already shows.
        if(cityBeanList != null && !cityBeanList.isEmpty()) {
            mView.showCityList(cityBeanList);
        }
    }

    @Override
    public void onGetLocation(SDKLocationBean location) {
        if(location==null) {
            mView.showLoction("定位失败");
        }else if(StringUtil.isBlank(location.getCityName()) ){
            mView.showLoction("定位失败");
        }else{
            mView.showLoction(location.getCityName());
            // Saved only on success, so a failed fix never overwrites the city that LocationModel
            // will show first next time.
            SharedPrefUtils.saveTempData(mContext, "location", location.getCityName());
        }
    }

    @Override
    public void getCityList() {
        mModel.getCityList();
    }

    @Override
    public void getLocation() {
        //检查权限
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(mContext,
                mPermission, new PermissionsResultAction() {
                    @Override
                    public void onGranted(String permission) {
                        mModel.getLocation();
                    }
                    @Override
                    public void onDenied(String permission) {
                        Utils.showApplyPermission(mContext);
                    }
                });
    }

    @Override
    public void showLoading() {
        // The model's listener call carries no text, so the presenter supplies the loading message
        // here.
        mView.showLoading("正在定位");
    }

    @Override
    public void hideLoading() {
        mView.hideLoading();
    }
}
