package com.fentedor.medidoctorcbd.ui.order.contract;

import com.fentedor.medidoctorcbd.bean.DoctorTeamGroupBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.List;

/**
 * Contract for handing an order over to another doctor, picked from grouped doctor lists.
 */
public class TransferOrderContract {

    public interface view extends BaseView<presenter> {

        void showDoctorList(List<DoctorTeamGroupBean> list);

        void showTransferOrderSuccess();
    }

    public interface presenter extends BasePresenter {

        void getDoctorList();

        void transferOrder(String orderId, String doctorNo);
    }

    public interface TransferOrderListener extends BaseListener {

        void onGetDoctorList(List<DoctorTeamGroupBean> doctorGroupBeen);

        void onGetTransferOrderSuccess();
    }
}
