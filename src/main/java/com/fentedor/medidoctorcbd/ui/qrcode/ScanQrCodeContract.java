/*
 * Groups the three interfaces that link the scan screen, its presenter and the model's network
 * callback; ScanQrCodePresenter implements both presenter and callback.
 */
package com.fentedor.medidoctorcbd.ui.qrcode;

import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

public class ScanQrCodeContract {
    public interface view extends BaseView<presenter> {

        void showHandleScanComlete();
    }

    public interface presenter extends BasePresenter {

        void handleScanResult(String scanResult);
    }

    public interface callback extends BaseListener {
        void onGetScanResult(String msg);

    }
}
