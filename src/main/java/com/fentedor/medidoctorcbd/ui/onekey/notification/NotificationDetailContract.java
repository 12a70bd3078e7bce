/*
 * Declares the notification detail contract. The presenter takes a record id, the view receives
 * the NotificationDetailBean, and the listener, which unlike the education contract extends
 * BaseListener, carries success or failure back from the model.
 */
package com.fentedor.medidoctorcbd.ui.onekey.notification;

import com.fentedor.medidoctorcbd.bean.NotificationDetailBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

public class NotificationDetailContract {
    public interface present extends BasePresenter {
        void initData(String id);
    }

    public interface view extends BaseView {
        void showRecordData(NotificationDetailBean recordDetailsBean);
    }

    public interface getRecordListListern extends BaseListener {
        void onGetDataSuccess(NotificationDetailBean recordDetailsBean);

        void onGetDataFail();
    }

}
