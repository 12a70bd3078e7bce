/*
 * Defines the contracts for the screen that handles an incoming cooperation request. The view
 * gives ids and shows details, the presenter handles accept and refuse, and the listener receives
 * the model's results.
 */
package com.fentedor.medidoctorcbd.ui.cooperation;

import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

public class ToDealWithContract {
    interface view extends BaseView<presenter>
    {
        String getApplyId();
        String getDoctorId();
        void showApplyDetails(DoctorBean doctorBean);
        /**
         * Called after an accept or refuse request succeeds.
         */
        void onSuccess();
    }

    interface presenter extends BasePresenter
    {
        void getApplyDetatils();
        void onClickAccept();
        void onClickRefuse();
    }

    interface onGetToDealWithListener extends BaseListener
    {
        void onApplyDeatils(DoctorBean doctorBean);
        void onSuccess();
    }
}
