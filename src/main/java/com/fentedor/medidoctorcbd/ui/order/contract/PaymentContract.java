package com.fentedor.medidoctorcbd.ui.order.contract;

import com.fentedor.medidoctorcbd.bean.ProCommitBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

/**
 * Contract for the order payment (cashier) screen.
 */
public class PaymentContract {

    public interface view extends BaseView<presenter> {

        /**
         * title is HTML markup with the amount due.
         */
        void showPayAmount(String title);
    }

    public interface presenter extends BasePresenter {

        void getOrderDetails(String abstractId);

        /**
         * payChannle: 1 WeChat, 2 Alipay.
         */
        void payOrder(String abstractId, int payChannle);
    }

    public interface PaymentListener extends BaseListener {

        void onGetPayAmount(ProCommitBean commitBean);

        void onGetPaySuccess();
    }
}
