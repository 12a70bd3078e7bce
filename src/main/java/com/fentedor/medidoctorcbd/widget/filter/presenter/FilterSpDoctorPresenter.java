/*
 * Connects the specialist-doctor filter view to FilterSpDoctorModel. It registers itself as the
 * model's listener in start(), so each fetched list comes back here and is passed unchanged to the
 * matching view method. Request methods forward straight to the model. start() must be called
 * first, because every request uses the model it creates.
 */
package com.fentedor.medidoctorcbd.widget.filter.presenter;

import android.content.Context;

import com.fentedor.medidoctorcbd.bean.DepartmentBean;
import com.fentedor.medidoctorcbd.bean.HospatilBean;
import com.fentedor.medidoctorcbd.bean.TitleTypeBen;
import com.fentedor.medidoctorcbd.widget.filter.contract.FilterSpDoctorContract;
import com.fentedor.medidoctorcbd.widget.filter.model.FilterSpDoctorModel;

import java.util.ArrayList;

public class FilterSpDoctorPresenter implements FilterSpDoctorContract.presenter,
        FilterSpDoctorContract.onGetFilterSpDoctorListener {

    private Context mContext;
    private FilterSpDoctorContract.view view;
    private FilterSpDoctorModel model;

    public FilterSpDoctorPresenter(Context context, FilterSpDoctorContract.view view) {
        mContext = context;
        this.view = view;
    }

    @Override
    public void start() {
        model = new FilterSpDoctorModel(this);
    }

    @Override
    public void getHospitalList() {
        // There is no connectivity check as in the general-practitioner presenter, so a request
        // made while offline is still handed to the model.
        model.getHospitalList();
    }

    @Override
    public void getParentDepartmentList(String hospitalId) {
        model.getParentDepartmentList(hospitalId);
    }

    @Override
    public void getSubDepartmentList(String hospitalId,String parentId) {
        // Both ids pass through unchanged, and the model sends the parent id under the key
        // departmentId together with the hospital id.
        model.getSubDepartmentList(hospitalId,parentId);
    }

    @Override
    public void getTitleTypeList() {
        model.getTitleTypeList();
    }

    @Override
    public void onGetHospitalList(ArrayList<HospatilBean> hospatilBeanArrayList) {
        view.showHospitalList(hospatilBeanArrayList);
    }

    @Override
    public void onGetParentDepartmentList(ArrayList<DepartmentBean> departmentBeanArrayList) {
        view.showParentDepartmentList(departmentBeanArrayList);
    }

    @Override
    public void onGetSubDepartmentList(ArrayList<DepartmentBean> departmentBeanArrayList) {
        view.showSubDepartmentList(departmentBeanArrayList);
    }

    @Override
    public void onGetTitleTypeList(ArrayList<TitleTypeBen> titleTypeBenArrayList) {
        view.showTitleTypeList(titleTypeBenArrayList);
    }
}
