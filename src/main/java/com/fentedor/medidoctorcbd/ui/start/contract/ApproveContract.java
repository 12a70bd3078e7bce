/*
 * Declares the three interfaces that link the approval screen's parts. The view sends requests to
 * the presenter, the model reports results through Listener, and the presenter passes them on to
 * the view. Listener's showLoading and hideLoading come from BaseListener.
 */
package com.fentedor.medidoctorcbd.ui.start.contract;

import com.fentedor.medidoctorcbd.bean.ApproveInfoBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;
import com.fentedor.medidoctorcbd.ui.main.contract.NewMainContract;

public class ApproveContract {

    public interface view extends BaseView<NewMainContract.presenter> {

        /**
         * Receives the reject reasons as an array that the model has already split from the raw
         * response text.
         */
        void showRejectInfo(String[] reject);

        void getApproveInfoSuccess(ApproveInfoBean bean);

        void getSignOutSuccess();
    }

    /**
     * presenter
     */
    public interface presenter extends BasePresenter {

        void signOut();

        void getRejectInfo();

        void getApproveInfo();

        /**
         * Starts watching the IM online status, as ApprovePresenter implements it, rather than
         * fetching data.
         */
        void setOffLine();
    }

    /**
     * model回调
     */
    public interface Listener extends BaseListener {

        void onGetSignOut();

        void onGetRejectInfo(String[] rejectInfo);

        void onGetApproveInfo(ApproveInfoBean bean);

    }
}
