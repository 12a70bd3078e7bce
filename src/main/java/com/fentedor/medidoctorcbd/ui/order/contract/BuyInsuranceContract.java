package com.fentedor.medidoctorcbd.ui.order.contract;

import com.fentedor.medidoctorcbd.bean.InsuranceBean;
import com.fentedor.medidoctorcbd.bean.ProCommitBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.ArrayList;

/**
 * Contract for buying insurance for an accepted order.
 */
public class BuyInsuranceContract {

    public interface view extends BaseView<presenter> {

        void showInsuranceList(ArrayList<InsuranceBean> insuranceList);

        /**
         * payAmount is HTML markup.
         */
        void showInsuranceAmount(String payAmount);

        void showIdCard(String idCard);
    }

    public interface presenter extends BasePresenter {

        void getInsuranceList(String abstractId);

        void getInsurancePrice(String mInsuranceId, String abstractId);

        void submitOrder(String mInsuranceId, String abstractId, String idCard);
    }

    public interface BuyInsuranceListener extends BaseListener {

        void onGetInsuranceList(ProCommitBean commitBean);

        void onGetInsuranceAmount(String payAmount);

        /**
         * router is the next page's route; isNeedToPay tells whether it is the cashier.
         */
        void onGetSuccess(String router, String orderId, boolean isNeedToPay);
    }
}
