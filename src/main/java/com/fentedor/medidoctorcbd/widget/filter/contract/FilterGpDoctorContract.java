/*
 * Declares the three roles for the general-practitioner filter: the presenter takes area, street
 * and specialty requests, a model reports fetched lists back through onGetFilterGpDoctorListener,
 * and the view displays them. Area and street lists share CityBean, and both specialty levels
 * share SpecialtyBean, so each bean type serves two levels of a drill-down.
 */
package com.fentedor.medidoctorcbd.widget.filter.contract;

import com.fentedor.medidoctorcbd.bean.CityBean;
import com.fentedor.medidoctorcbd.bean.SpecialtyBean;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.ArrayList;

public class FilterGpDoctorContract {

    public interface view extends BaseView<presenter> {

        void showAreaList(ArrayList<CityBean> areaList);

        void showStreetList(ArrayList<CityBean> streetList);

        void showParentGoodAtList(ArrayList<SpecialtyBean> parentGoodAtList);

        void showSubGoodAtList(ArrayList<SpecialtyBean> subGoodAtList);
    }

    public interface presenter extends BasePresenter {

        void getAreaList(String cityId);

        void getStreetList(String districtId);

        void getParentGoodAtList();

        void getSubGoogAtList(String id);
    }

    public interface onGetFilterGpDoctorListener {

        void onGetAreaList(ArrayList<CityBean> areaList);

        void onGetStreetList(ArrayList<CityBean> streetList);

        void onGetParentGoodAtList(ArrayList<SpecialtyBean> parentGoodAtList);

        void onGetSubGoodAtList(ArrayList<SpecialtyBean> subGoodAtList);

    }
}
