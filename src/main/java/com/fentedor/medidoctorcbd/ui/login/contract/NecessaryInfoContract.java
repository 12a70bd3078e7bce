/*
 * MVP contract for the required doctor information screen. The view shows an OldDoctorBean
 * together with a map from String keys to SpecialtyBean lists, and it receives a name and a type
 * string. The presenter loads the doctor and saves either the whole record or its type. The
 * listener reports the load with that same bean and map, each of the two saves, or a failed load.
 */
package com.fentedor.medidoctorcbd.ui.login.contract;

import com.fentedor.medidoctorcbd.bean.OldDoctorBean;
import com.fentedor.medidoctorcbd.bean.SpecialtyBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.HashMap;
import java.util.List;

/**
 * 要求入驻医院信息契约类约束
 */

public class NecessaryInfoContract {

    public interface view extends BaseView<presenter> {
        void showDoctor(OldDoctorBean bean,HashMap<String, List<SpecialtyBean>> specialtyBeens);
        void getDocName(String name);
        void getDocType(String s);
    }

    public interface presenter extends BasePresenter {
        void initDoctorData();
        void saveDoctor(OldDoctorBean docBean);
        void saveDoctorType(OldDoctorBean docBean);
    }

    public interface onInitDocListener extends BaseListener {
        void initDocSuccess(OldDoctorBean bean,HashMap<String, List<SpecialtyBean>> specialtyBeens);
        void saveDocSuccess();
        void saveTypeSuccess();
        void initDocFail();
    }
}
