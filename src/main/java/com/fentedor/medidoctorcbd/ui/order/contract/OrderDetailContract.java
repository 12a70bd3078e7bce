package com.fentedor.medidoctorcbd.ui.order.contract;

import android.widget.LinearLayout;

import com.fentedor.medidoctorcbd.bean.ApponitDate;
import com.fentedor.medidoctorcbd.bean.OperateServiceBean;
import com.fentedor.medidoctorcbd.bean.OrderDetailBean;
import com.fentedor.medidoctorcbd.bean.ShowServiceBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.ArrayList;

/**
 * Contract for the doctor's order detail screen: follow-up service clicks, visit time changes
 * and finishing the order.
 */
public class OrderDetailContract {

    public interface view extends BaseView<presenter> {

        void showOrderDetail(OrderDetailBean detailBean);

        /**
         * showFrameType is the detail's showFrame (2 or 3).
         */
        void showSuccessDialog(int showFrameType);
    }

    public interface presenter extends BasePresenter {

        void getOrderDetail(String abstractId);

        void finishOrder(String orderId, boolean isPhoneFinishOrder);

        void finishPhoneService(String orderId);

        void serviceClick(OperateServiceBean status);

        void showClick(LinearLayout llShowBg, ShowServiceBean status);

        void callPhoneCallBack(boolean isSuccess, String orderID);
    }

    public interface onOrderDetailListener extends BaseListener {

        void onOrderDetail(OrderDetailBean detailBean);

        void onFinishOrder();

        void onGetServiceTime(ArrayList<ApponitDate> apponitDateList);

        void onUpdateServiceTimeSuccess();
    }
}
