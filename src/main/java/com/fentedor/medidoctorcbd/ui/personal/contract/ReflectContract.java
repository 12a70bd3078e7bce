/*
 * Groups the interfaces for the withdrawal screen. The presenter loads the account data and
 * handles Next. The view gives it the typed amount, shows the account, and answers with success or
 * a switch to account management. The listener returns account data, the withdrawal success
 * message and withdrawal amount details.
 */
package com.fentedor.medidoctorcbd.ui.personal.contract;

import com.fentedor.medidoctorcbd.bean.AccountBen;
import com.fentedor.medidoctorcbd.bean.WithdrawalAmountBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

public class ReflectContract {
    public interface view extends BaseView<presenter> {
        String getPrice();

        void gotoPaymentActivity();

        void showCardInfo(AccountBen mAccountBen);

        void showSuccess();
    }

    public interface presenter extends BasePresenter {

        void clickNext();

        void getCardInfo();
    }

    public interface ReflectListener extends BaseListener {
        void onGetCardInfo(AccountBen mAccountBean);

        void onGetWithdrawalSuccess(String msg);

        /**
         * Carries withdrawal amount details as a WithdrawalAmountBean, separate from the plain
         * success message above.
         */
        void onGetWithdrawal(WithdrawalAmountBean mWithdrawalAmountBean);
    }
}
