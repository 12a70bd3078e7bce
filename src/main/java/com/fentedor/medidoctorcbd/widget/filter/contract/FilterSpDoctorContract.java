/*
 * Declares the view, presenter and callback roles for the specialist-doctor filter, which covers
 * hospitals, two levels of departments and title types. Requests flow from presenter to model, and
 * results come back through onGetFilterSpDoctorListener before they reach the view.
 */
package com.fentedor.medidoctorcbd.widget.filter.contract;

import com.fentedor.medidoctorcbd.bean.DepartmentBean;
import com.fentedor.medidoctorcbd.bean.HospatilBean;
import com.fentedor.medidoctorcbd.bean.TitleTypeBen;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.ArrayList;

public class FilterSpDoctorContract {

    public interface view extends BaseView<presenter> {

        void showHospitalList(ArrayList<HospatilBean> hospatilBeanArrayList);

        void showParentDepartmentList(ArrayList<DepartmentBean> departmentBeanArrayList);

        void showSubDepartmentList(ArrayList<DepartmentBean> departmentBeanArrayList);

        void showTitleTypeList(ArrayList<TitleTypeBen> titleTypeBenArrayList);
    }

    public interface presenter extends BasePresenter {

        void getHospitalList();

        void getParentDepartmentList(String hospitalId);

        /**
         * Sub departments need both the hospital id and the parent department id, so the caller
         * has to keep the hospital it used for the parent list.
         */
        void getSubDepartmentList(String hospitalId,String parentId);

        void getTitleTypeList();
    }

    public interface onGetFilterSpDoctorListener {

        void onGetHospitalList(ArrayList<HospatilBean> hospatilBeanArrayList);

        void onGetParentDepartmentList(ArrayList<DepartmentBean> departmentBeanArrayList);

        void onGetSubDepartmentList(ArrayList<DepartmentBean> departmentBeanArrayList);

        void onGetTitleTypeList(ArrayList<TitleTypeBen> titleTypeBenArrayList);
    }

}
