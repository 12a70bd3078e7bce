/*
 * Groups the view, presenter and callback interfaces of a paged patient list. The presenter
 * fetches one page filtered by a single tag or by a list of tags, or one page of patients already
 * selected. The listener returns the patients with a next-page flag, plus a URL for adding tags,
 * and the view has matching showPatient and setAddTagUrl methods.
 */
package com.fentedor.medidoctorcbd.ui.patient.contract;

import com.fentedor.medidoctorcbd.bean.PatientBean;
import com.fentedor.medidoctorcbd.bean.PatientTagBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.List;

public class PatientListContract {
    public interface view extends BaseView<presenter> {
        void showPatient(List<PatientBean> list,boolean isLoadMor);
        void setAddTagUrl(String url);
    }

    public interface presenter extends BasePresenter {
        /**
         * Both overloads take the page number; they differ only in filtering by one tag or by a
         * list of tags.
         */
        void getPatientList(int page,PatientTagBean tag);
        void getPatientList(int page, List<PatientTagBean> list);
        void getAlreadySelectPatientList(int page,List<PatientTagBean> list);
    }
    public interface onGetPatientListener extends BaseListener {
        void onGetPatient(List<PatientBean> list,boolean hasNextPage);
        void onGetAddTagUrl(String url);
    }
}
