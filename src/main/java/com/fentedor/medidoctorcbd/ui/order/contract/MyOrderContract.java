package com.fentedor.medidoctorcbd.ui.order.contract;

import com.fentedor.medidoctorcbd.bean.OrderBean;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.ArrayList;

/**
 * Contract for the paged order lists (waiting, in service, completed). The status string picks
 * the list; the doctorId overloads list another doctor's orders.
 */
public class MyOrderContract {

    public interface view extends BaseView<presenter> {

        /**
         * isloadMore tells whether the server has another page after this one.
         */
        void showOrderList(ArrayList<OrderBean> orderList, boolean isloadMore);

        void showNoOrderList();
    }

    public interface presenter extends BasePresenter {

        void refresh(String orderStatus);

        void loadMore(String orderStatus, int indexPage);

        void refresh(String orderStatus, String doctorId);

        void loadMore(String orderStatus, int indexPage, String doctorId);
    }

    public interface onGetMyOrderListener {

        void onGetOrderList(ArrayList<OrderBean> orderList, boolean isloadMore);
    }
}
