/*
 * Groups the interfaces for loading patient labels. getLabelList takes no arguments, the listener
 * delivers a list of PatientTagBean, and the view's showLabelList takes a list of that type
 * together with a separate list of tag strings.
 */
package com.fentedor.medidoctorcbd.ui.patient.contract;

import com.fentedor.medidoctorcbd.bean.PatientTagBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.ArrayList;
import java.util.List;

public class PatientManageContract {
    public interface view extends BaseView<presenter> {
        void showLabelList(ArrayList<String> tagList, List<PatientTagBean> list);
    }

    public interface presenter extends BasePresenter {
        void getLabelList();
    }

    public interface OnGetPatientListener extends BaseListener {
        void onGetLabelList(List<PatientTagBean> list);
    }


}
