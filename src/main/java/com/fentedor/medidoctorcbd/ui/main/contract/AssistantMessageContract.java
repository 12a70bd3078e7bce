/*
 * Groups the interfaces for the assistant message list: a presenter that refreshes or loads a
 * page, a view that receives each page, and a listener with the same callback through which
 * AssistantMessageModel hands parsed pages back.
 */
package com.fentedor.medidoctorcbd.ui.main.contract;

import com.fentedor.medidoctorcbd.bean.AssistantMessageBean;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.ArrayList;

public class AssistantMessageContract {

    public interface presenter extends BasePresenter {
        void refresh();

        void loadMore(int page);
    }

    public interface view extends BaseView<presenter> {
        void showMessageList(
                ArrayList<AssistantMessageBean> msgList, boolean isLoadMore);
    }

    public interface onGetMessageListListener {
        void showMessageList(
                ArrayList<AssistantMessageBean> msgList, boolean isLoadMore);
    }
}
