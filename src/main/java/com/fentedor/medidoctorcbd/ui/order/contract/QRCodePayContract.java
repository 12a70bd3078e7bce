package com.fentedor.medidoctorcbd.ui.order.contract;

import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

/**
 * Contract for paying an order by WeChat or Alipay QR code, with polling for the paid state.
 */
public class QRCodePayContract {

    public interface view extends BaseView<presenter> {

        void showQrCode(String qrWxCode, String qrZfbCode);

        /**
         * jumpUrl is the route to open once the order is paid.
         */
        void showOrderStatus(boolean isPay, String jumpUrl);
    }

    public interface presenter extends BasePresenter {

        void getPayQrCodeLink(String orderId);

        /**
         * Polls the paid state every timeInterval milliseconds while the network is up.
         */
        void getPayIsSuccess(String orderId, long timeInterval);

        void stopInterval();

        void unSunbscribe();
    }

    public interface onQRCodePayListener extends BaseListener {

        void onPaySuccess(String jumpUrl);

        void onGetQrCodeLink(String wxQrLink, String zfbQrLink);
    }
}
