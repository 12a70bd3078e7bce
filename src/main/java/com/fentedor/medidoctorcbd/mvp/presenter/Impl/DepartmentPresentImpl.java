/*
 * Loads administrative departments for a hospital, then specialty departments under a chosen
 * parent, and saves the chosen department. The model is built with no arguments, so the stored
 * view and context are passed along on every call.
 */
package com.fentedor.medidoctorcbd.mvp.presenter.Impl;

import android.content.Context;

import com.fentedor.medidoctorcbd.mvp.model.DepartmentModel;
import com.fentedor.medidoctorcbd.mvp.model.Impl.DepartmentModelImpl;
import com.fentedor.medidoctorcbd.mvp.presenter.DepartmentPresent;
import com.fentedor.medidoctorcbd.mvp.view.DepartmentView;

public class DepartmentPresentImpl implements DepartmentPresent {

    private Context mContext;
    private DepartmentView departmentView;
    private DepartmentModel departmentModel;

    public DepartmentPresentImpl(Context context, DepartmentView view) {
        departmentView=view;
        // The model keeps no view or context of its own, which is why every method below supplies
        // both.
        departmentModel=new DepartmentModelImpl();
        mContext=context;
    }


    @Override
    public void getPartmentDepartmentList(String hospitalId) {
        departmentModel.getPartmentDepartment(departmentView,mContext,hospitalId);
    }

    @Override
    public void getSubmentDepartmentList(String hospitalId, String parentId) {
        departmentModel.getSubmentDepartment(departmentView,mContext,hospitalId,parentId);
    }

    @Override
    public void saveDepartment(String departmentId) {
        departmentModel.saveDeparttment(departmentView,mContext,departmentId);
    }


}
