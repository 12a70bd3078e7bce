/*
 * Groups the three interfaces of the one-key notification screen: the view the Activity
 * implements, the presenter actions the Activity calls, and the listener through which
 * OneKeyNotificationModel reports back to the presenter.
 */
package com.fentedor.medidoctorcbd.ui.onekey.notification;

import com.fentedor.medidoctorcbd.bean.EduRecordUrlBean;
import com.fentedor.medidoctorcbd.bean.OneKeyNotificationBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

public class OneKeyNotificationContract
{
    public interface view extends BaseView
    {
        void getOneKeyNotificationBean(OneKeyNotificationBean bean);
        //保存选择联系人页面的地址
        void setUrl(EduRecordUrlBean bean);
        /**
         * Called after a successful send to reset the form.
         */
        void cleanData();
    }
    public interface  present extends BasePresenter
    {
        //保存并发送通知
        void saveNotificationData(OneKeyNotificationBean bean);
        void getUrl();
    }

    public interface getOneKeyNotificationListener extends BaseListener
    {
        void onGetUrlSuccess(EduRecordUrlBean url);
        void onFail();
        void onSaveNotificationDataSuccess();
    }
}
