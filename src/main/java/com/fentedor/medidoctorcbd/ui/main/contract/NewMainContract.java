/*
 * Defines the presenter, view and listener interfaces for approval info, video watch time and
 * going offline; NewMainModel reports the fetched ApproveInfoBean through Listener, and the view
 * receives it in getApproveInfoSuccess.
 */
package com.fentedor.medidoctorcbd.ui.main.contract;

import com.fentedor.medidoctorcbd.bean.ApproveInfoBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

public class NewMainContract {
    public interface presenter extends BasePresenter {

        void getApproveInfo();

        void setWatchVideoTime();

        void setOffLine();
    }

    public interface view extends BaseView<presenter> {
        void getApproveInfoSuccess(ApproveInfoBean bean);

    }

    public interface Listener extends BaseListener{

        void onGetApproveInfo(ApproveInfoBean bean);
    }
}
