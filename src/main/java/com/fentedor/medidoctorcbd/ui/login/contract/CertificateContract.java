/*
 * MVP contract for the doctor certificate screen. The view shows an OldDoctorBean, and the
 * presenter loads the doctor, fetches a URL and opens two other screens. The listener reports the
 * URL, the loaded doctor or a failure.
 */
package com.fentedor.medidoctorcbd.ui.login.contract;

import com.fentedor.medidoctorcbd.bean.OldDoctorBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

public class CertificateContract {

    public interface view extends BaseView<presenter> {
        void showDoctor(OldDoctorBean bean);
    }

    public interface presenter extends BasePresenter {
        void getNecessInfoUrl();
        void initDoctorData();
        void jumpToRegisterH5();
        void jumpToPersonalData();
    }

    public interface onInitDocListener extends BaseListener {
        void getNecessInfoUrlSuccess(String url);
        void getDataFail();
        void initDocSuccess(OldDoctorBean bean);
    }
}
