package com.fentedor.medidoctorcbd.ui.order.contract;

import com.fentedor.medidoctorcbd.bean.ProOrderBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

/**
 * Contract for the unpaid order detail screens (specialty and interrupted payment).
 */
public class ProNoPayOrderContract {

    public interface view extends BaseView<presenter> {

        /**
         * isQRcodePay is true when the order is paid by QR code from this screen.
         */
        void showProNoPayOrder(ProOrderBean proOrderBean, boolean isQRcodePay);
    }

    public interface presenter extends BasePresenter {

        void getProNoPayOrder(String id);

        void getNoPayOrder(String id);

        void cancelOrder(String orderId);
    }

    public interface onProNoPayOrderListener extends BaseListener {

        void onProNoPayOrderDetail(ProOrderBean orderBean);

        void onCancelOrderSuccess();
    }
}
