/*
 * Groups the interfaces shared by the two patient tabs. view receives results, presnter accepts
 * the tabs' requests, and onGetPatientInvitationListener is how PatientModel passes results back
 * to PatientPresenter.
 */
package com.fentedor.medidoctorcbd.ui.invitation;

import com.fentedor.medidoctorcbd.bean.InvitationUserBean;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.ArrayList;

public class PatientContract {
    interface view extends BaseView<presnter> {
        void onShowNotPatientInvitaion(ArrayList<InvitationUserBean> userBeanArrayList);
        void onShowPatientInvitaion(String message);
    }
    interface presnter extends BasePresenter{
        /**
         * phones holds all selected numbers in one string, and the list is the tab's current
         * contacts, so statuses can be merged back into it.
         */
        void sendNotPatientInvitaion(String phones, ArrayList<InvitationUserBean> userBeanArrayList);
        void sendPatientInvitation(String phone);
    }
    interface onGetPatientInvitationListener{
        void getNotPatientInvitaion(ArrayList<InvitationUserBean> userBeanArrayList);
        void getPatientInvitaion(String message);
    }


}
