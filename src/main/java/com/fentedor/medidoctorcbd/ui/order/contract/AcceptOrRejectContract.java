package com.fentedor.medidoctorcbd.ui.order.contract;

import com.fentedor.medidoctorcbd.bean.AcceptOrRejectBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

/**
 * Contract for the screen where a doctor accepts or refuses a new order.
 */
public class AcceptOrRejectContract {

    public interface view extends BaseView<presenter> {

        void showOrderDetails(AcceptOrRejectBean orderBean);

        void showAcceptOrder(String id);
    }

    public interface presenter extends BasePresenter {

        void getOrderDetails(String orderId);

        /**
         * insuranceId is a comma-joined list of insurance ids; blank sends none.
         */
        void acceptOrder(String abstractId, String insuranceId);

        /**
         * Accepts and then opens the route the server names next.
         */
        void acceptOrder(String abstractId);

        void refuseOrder(String abstractId, String reason);
    }

    public interface onAcceptOrRejectListener extends BaseListener {

        void onOrderDetails(AcceptOrRejectBean orderBean);

        void onAcceptOrder(String orderId);

        void onRefuseOrder();

        void onGetAcceptRouter(String router);
    }
}
