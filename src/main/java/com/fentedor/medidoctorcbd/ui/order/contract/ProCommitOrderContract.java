package com.fentedor.medidoctorcbd.ui.order.contract;

import android.support.v4.app.FragmentManager;

import com.fentedor.medidoctorcbd.bean.InsuranceBean;
import com.fentedor.medidoctorcbd.bean.ProCommitBean;
import com.fentedor.medidoctorcbd.bean.ProConfirmOrderBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.ArrayList;

/**
 * Contract for confirming and submitting a specialty order, with insurance choice and a text or
 * voice description.
 */
public class ProCommitOrderContract {

    public interface view extends BaseView<presenter> {

        void showComeTime(String comeTime);

        void showIsOldUser(boolean isOldUser);

        /**
         * payAmount is HTML markup.
         */
        void showPayAmount(String payAmount);

        void showIdCard(String idCard);

        void showDoctorInsurance(ArrayList<InsuranceBean> insuranceList);

        void showVoiceOrText(String hintStr, int voiceVisibility, int textVisibility, int switchType);
    }

    public interface presenter extends BasePresenter {

        void commitOrder(String serviceId, String serviceItemIds, String oldUserId, String userPhone,
                         String serviceTime, String servicePrice, String mInsuranceId, ProConfirmOrderBean orderBean);

        void selectComeTime(FragmentManager fragmentManager);

        /**
         * Loads the doctor's insurance details for the service items and whether the user is a
         * returning patient.
         */
        void getOldUserList(String doctorNo);

        void voiceOrTextSwitch();

        void updatePayAmount(String insuranceId, String serivceId);
    }

    public interface onProCommitOrderListener extends BaseListener {

        void onProCommitOrderSuccess(String routerName, String orderId, boolean isNeedPay);

        void onProCommitOrderFailure(String errorStr);

        void onDoctorInsurance(ProCommitBean commitBean);

        void onGetPayAmount(String amount);
    }
}
