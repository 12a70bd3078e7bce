/*
 * Defines the contracts that join the apply-cooperation screen, its presenter, and the model's
 * result listener. The view supplies input and shows results, the presenter reacts to clicks, and
 * the listener receives network outcomes.
 */
package com.fentedor.medidoctorcbd.ui.cooperation;

import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.ArrayList;

public class ApplyCopperationContract {
    interface view extends BaseView<presenter>
    {
        String getApplyContent();
        String getSignedDoctorId();
        void showTemplate(String content,String temlate);
        void showApplySuccess();
    }

    interface presenter extends BasePresenter
    {
        void submitClickAplly();
        void switchClickTemplate();
        void getTemplateList(int id);
    }

    interface onGetApplyCoopperationListener extends BaseListener
    {
        /**
         * Receives the template texts from the model; the parameter name does not reflect its
         * contents.
         */
        void showTemplateList(ArrayList<String> doctorlist);
        void onApplySuccess();
    }
}
