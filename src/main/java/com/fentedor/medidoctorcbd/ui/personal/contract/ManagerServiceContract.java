/*
 * Groups the interfaces for managing a doctor's services. The presenter checks the doctor's
 * service state, opens or closes the clinic, loads the service list and opens a single service.
 * The five listener callbacks pair by name with the five view methods, so each result can be
 * forwarded unchanged.
 */
package com.fentedor.medidoctorcbd.ui.personal.contract;

import com.fentedor.medidoctorcbd.bean.ServiceBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.ArrayList;

public class ManagerServiceContract {
    public interface view extends BaseView<presenter> {

        void showDoctorsIsService(boolean isService);

        void showOpenClinicFailure();

        void showOpenService();

        void showOpenClinicSuccess();

        void showManagerServiceList(ArrayList<ServiceBean> mServiceList);
    }

    public interface presenter extends BasePresenter {

        void getDoctorsInfo();

        void getOpenClinic(boolean isOpen);

        void getManagerServiceList();

        /**
         * The service is identified by unionPriceServiceId, and isSuccess travels with the
         * request.
         */
        void openService(boolean isSuccess, String  unionPriceServiceId);
    }

    public interface onGetManagerServiceListener extends BaseListener {

        void onGeDoctorsIsService(boolean isService);

        void onGetOpenClinicFailure();

        void onGetOpenService();

        void onGetOpenClinicSuccess();

        void onGetManagerServiceList(ArrayList<ServiceBean> mServiceList);
    }
}
