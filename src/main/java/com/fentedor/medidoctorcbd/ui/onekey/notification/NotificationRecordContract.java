/*
 * Declares the notification record list contract. The presenter loads page 1 with initList and a
 * given page with getMoreList. Both the view and the listener receive each page together with a
 * flag that the activity uses to decide whether to request another page.
 */
package com.fentedor.medidoctorcbd.ui.onekey.notification;

import com.fentedor.medidoctorcbd.bean.NotificationRecordBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.List;

public class NotificationRecordContract {

    public interface present extends BasePresenter {
        void initList();

        void getMoreList(int page);
    }

    public interface view extends BaseView {
        void showRecordList(List<NotificationRecordBean> list, boolean isLoadMore);
    }

    public interface getRecordListListern extends BaseListener {
        void onGetListSuccess(List<NotificationRecordBean> list, boolean isLoadMore);

        void onGetListFail();
    }
}
