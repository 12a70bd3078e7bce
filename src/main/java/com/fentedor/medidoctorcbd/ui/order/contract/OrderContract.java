package com.fentedor.medidoctorcbd.ui.order.contract;

import com.fentedor.medidoctorcbd.bean.OrderBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

/**
 * Contract for one order's detail with accept, refuse and finish actions.
 */
public class OrderContract {

    public interface view extends BaseView<presenter> {

        void showOrder(OrderBean orderBean);

        void showAcceptOrder(OrderBean orderBean);

        void showRefuseOrder();

        void showFinishOrder();
    }

    public interface presenter extends BasePresenter {

        void getOrderDetails(String abstractId);

        /**
         * insuranceId is a comma-joined list of insurance ids; blank sends none.
         */
        void acceptOrder(String abstractId, String insuranceId);

        void refuseOrder(String abstractId, String reason);

        void finishOrder(String abstractId);
    }

    public interface onGetOrderListener extends BaseListener {

        void onGetShowOrder(OrderBean orderBean);

        void onGetShowAcceptOrder(OrderBean orderBean);

        void onGetShowRefuseOrder();

        void onGetShowFinishOrder();
    }
}
