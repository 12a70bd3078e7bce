/*
 * Defines the view, presenter and listener of the department screen, built on two levels of
 * DepartmentBean lists. The presenter loads the parent list by one type id and the sub list by
 * two, and saves one department id. The listener's three callbacks match those requests, and the
 * view has a display method for each result.
 */
package com.fentedor.medidoctorcbd.ui.login.contract;

import com.fentedor.medidoctorcbd.bean.DepartmentBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.List;

/**
 * 科室契约约束
 */

public class DepartmentContract {

    public interface view extends BaseView<presenter> {
        void showPartmentDepartment(List<DepartmentBean> parList);

        void showSubmentDepartment(List<DepartmentBean> subList);

        void saveDepartment();
    }

    public interface presenter extends BasePresenter {
        void getPartmentDepartmentList(String parTypeID);

        void getSubmentDepartmentList(String parTypeID, String subTypeID);

        void saveDepartment(String medicalDepartmentID);
    }

    public interface onGetDepartmentDataListener extends BaseListener {
        void onGetPartmentDepartment(List<DepartmentBean> parList);

        void onGetSubmentDepartment(List<DepartmentBean> subList);

        void saveDepartment();
    }
}
