/*
 * Groups the interfaces for the earnings screen. The presenter refreshes the list, pages through
 * it and handles withdraw taps. The listener reports the list, the balance, the take-now result or
 * an empty list, and the view shows the balance and the earnings pages.
 */
package com.fentedor.medidoctorcbd.ui.personal.contract;

import com.fentedor.medidoctorcbd.bean.PurseBean;
import com.fentedor.medidoctorcbd.bean.PurseListBean;
import com.fentedor.medidoctorcbd.bean.TakeNowBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

public class EarningsContract {
    public interface view extends BaseView<presenter> {

        void showBalance(PurseBean mPurseBean);

        /**
         * The hideLoading flag has the same signature as the listener's onSuccessEarningsList, so
         * it can be passed straight through.
         */
        void showEarningsList(PurseListBean mPurseListBean, boolean hideLoading);
    }

    public interface presenter extends BasePresenter {

        void refresh();

        /**
         * The caller supplies the page number to load next.
         */
        void loadMore(int page);

        void onClickWithdraw();
    }

    public interface onGetEarningsListener extends BaseListener {

        void onSuccessEarningsList(PurseListBean mPurseListBean, boolean hideLoading);

        void onSuccessBalance(PurseBean mPurseBean);

        void onSuccessTakeNow(TakeNowBean takeNowBean);

        void onNullEarningsList();
    }
}
