package com.fentedor.medidoctorcbd.ui.order.contract;

import com.fentedor.medidoctorcbd.bean.OrderMoreBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

/**
 * Contract for the screen that shows an order's extra information.
 */
public class OrderMoreDetailContract {

    public interface view extends BaseView<presenter> {

        void showOrderMoreDetail(OrderMoreBean detailBean);
    }

    public interface presenter extends BasePresenter {

        void getOrderMoreDetail(String orderId);
    }

    public interface onOrderMoreDetailListener extends BaseListener {

        /**
         * detailBean may be null when the response could not be parsed.
         */
        void onOrderMoreDetail(OrderMoreBean detailBean);
    }
}
