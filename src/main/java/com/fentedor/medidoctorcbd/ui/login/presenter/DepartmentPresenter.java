/*
 * Fetches parent and child department lists and saves the chosen department for its view; a
 * DepartmentModel does the requests and calls back into this class. Each request first checks
 * network availability, and when offline it calls showError with an empty message instead of
 * reaching the model. start must run before any request, since it creates the model.
 */
package com.fentedor.medidoctorcbd.ui.login.presenter;

import android.content.Context;

import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.medidoctorcbd.bean.DepartmentBean;
import com.fentedor.medidoctorcbd.ui.login.contract.DepartmentContract;
import com.fentedor.medidoctorcbd.ui.login.model.DepartmentModel;

import java.util.List;

public class DepartmentPresenter implements DepartmentContract.presenter, DepartmentContract.onGetDepartmentDataListener {

    private Context mContext;
    private DepartmentModel model;
    private DepartmentContract.view mView;

    public DepartmentPresenter(Context context, DepartmentContract.view mView) {
        this.mContext = context;
        this.mView = mView;
    }

    @Override
    public void start() {
        model = new DepartmentModel(this);
    }


    @Override
    public void getPartmentDepartmentList(String hospitalId) {
        if (NetWorkUtil.isAvailable(mContext)) {
            model.getPartmentDepartment(hospitalId);
        } else {
            mView.showError("");
        }
    }

    @Override
    public void getSubmentDepartmentList(String hospitalId, String parentId) {
        if (NetWorkUtil.isAvailable(mContext)) {
            model.getSubmentDepartment(hospitalId, parentId);
        } else {
            mView.showError("");
        }
    }

    @Override
    public void saveDepartment(String departmentId) {
        if (NetWorkUtil.isAvailable(mContext)) {
            model.saveDeparttment(departmentId);
        } else {
            mView.showError("");
        }
    }

    /**
     * A null or empty list is dropped without telling the view, so the view keeps whatever it
     * showed before.
     */
    @Override
    public void onGetPartmentDepartment(List<DepartmentBean> departmentBeanList) {
        if (departmentBeanList != null && !departmentBeanList.isEmpty()) {
            mView.showPartmentDepartment(departmentBeanList);
        }
    }

    @Override
    public void onGetSubmentDepartment(List<DepartmentBean> departmentBeanList) {
        if (departmentBeanList != null && !departmentBeanList.isEmpty()) {
            mView.showSubmentDepartment(departmentBeanList);
        }
    }

    /**
     * This no-argument overload is the model's save callback, distinct from
     * saveDepartment(String), which starts the save.
     */
    @Override
    public void saveDepartment() {
        mView.saveDepartment();
    }


    @Override
    public void showLoading() {
        mView.showLoading("");
    }

    @Override
    public void hideLoading() {
        mView.hideLoading();
    }
}
