/*
 * Sits between the general-practitioner filter view and FilterGpDoctorModel. Each request method
 * checks connectivity, then either asks the model for data or tells the view about a network
 * error. The model calls back into this same object as its listener, and each callback hands the
 * list straight to the matching view method. start() creates the model, so it must run before any
 * request method, or those methods throw a NullPointerException.
 */
package com.fentedor.medidoctorcbd.widget.filter.presenter;

import android.content.Context;

import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.medidoctorcbd.bean.CityBean;
import com.fentedor.medidoctorcbd.bean.SpecialtyBean;
import com.fentedor.medidoctorcbd.widget.filter.contract.FilterGpDoctorContract;
import com.fentedor.medidoctorcbd.widget.filter.model.FilterGpDoctorModel;

import java.util.ArrayList;

public class FilterGpDoctorPresenter implements FilterGpDoctorContract.presenter,
        FilterGpDoctorContract.onGetFilterGpDoctorListener {

    private Context mContext;
    private FilterGpDoctorContract.view view;
    private FilterGpDoctorModel model;

    public FilterGpDoctorPresenter(Context context, FilterGpDoctorContract.view view) {
        mContext = context;
        this.view = view;
    }

    @Override
    public void start() {
        // Each call creates a fresh model, but any request still pending on an earlier model keeps
        // reporting to this presenter.
        model = new FilterGpDoctorModel(this);
    }

    @Override
    public void getAreaList(String cityId) {
        // Connectivity is checked per request, so a request made while offline produces only
        // showNetError and no HTTP call.
        if (NetWorkUtil.isAvailable(mContext)) {
            model.getAreaList(cityId);
        } else
            view.showNetError();
    }

    @Override
    public void getStreetList(String areaId) {
        // The area id is forwarded to the model, which sends it under the key districtId.
        if (NetWorkUtil.isAvailable(mContext)) {
            model.getStreetList(areaId);
        } else
            view.showNetError();
    }

    @Override
    public void getParentGoodAtList() {
        if (NetWorkUtil.isAvailable(mContext)) {
            model.getParentGoodAtList();
        } else
            view.showNetError();
    }

    @Override
    public void getSubGoogAtList(String id) {
        if (NetWorkUtil.isAvailable(mContext)) {
            model.getSubGoogAtList(id);
        } else
            view.showNetError();
    }

    @Override
    public void onGetAreaList(ArrayList<CityBean> cityList) {
        view.showAreaList(cityList);
    }

    @Override
    public void onGetStreetList(ArrayList<CityBean> streetList) {
        view.showStreetList(streetList);
    }

    @Override
    public void onGetParentGoodAtList(ArrayList<SpecialtyBean> parentGoodAtList) {
        view.showParentGoodAtList(parentGoodAtList);
    }

    @Override
    public void onGetSubGoodAtList(ArrayList<SpecialtyBean> subGoodAtList) {
        view.showSubGoodAtList(subGoodAtList);
    }
}
