/*
 * Groups the patient filter interfaces. The presenter's getTagTypeList takes a list of
 * PatientTagBean, the listener's onGetTagTypeList delivers a list of PatientFilterBean, and the
 * view shows a list of that type through showTagTypeList.
 */
package com.fentedor.medidoctorcbd.ui.patient.contract;

import com.fentedor.medidoctorcbd.bean.PatientFilterBean;
import com.fentedor.medidoctorcbd.bean.PatientTagBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.List;

public class PatientFilterContract {

    public  interface view extends BaseView<presenter>{
        void showTagTypeList(List<PatientFilterBean> list);
    }

    public interface presenter extends BasePresenter {
        void getTagTypeList(List<PatientTagBean> dataSour);
    }

    public interface onGetPatientFilterListener extends BaseListener {
        void onGetTagTypeList(List<PatientFilterBean> list);
    }
}
