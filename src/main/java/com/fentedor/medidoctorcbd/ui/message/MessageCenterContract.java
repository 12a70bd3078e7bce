/*
 * Declares the three callback sets of the message-center screen: presenter holds the calls the
 * activity makes, view holds the updates the presenter pushes back, and
 * onGetMesssageCenterListener holds the results the model reports to the presenter. In both list
 * callbacks, isloadMore carries whether the server reports a next page.
 */
package com.fentedor.medidoctorcbd.ui.message;

import com.fentedor.medidoctorcbd.bean.MessageCenterBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.ArrayList;

public class MessageCenterContract {
    public interface presenter extends BasePresenter{
        void refresh();
        void clearMessage();
        void deleteMessage(String id);
        void loadMore(int indexPage);
        void clickClear();
        void clickLongItem(MessageCenterBean bean);
        void updateMesageStatus(MessageCenterBean item);
    }

    public interface view extends BaseView<presenter>{
        void showMessage(ArrayList<MessageCenterBean> messageList, boolean isloadMore);
        void showDeleteMessage();
        void showClearMessage();
    }

    public interface onGetMesssageCenterListener extends BaseListener{
        void onGetMesssageList(ArrayList<MessageCenterBean> messageList, boolean isloadMore);
        void onGetDeleteMessage();
        void onGetClearMessage();
    }
}
