/*
 * Groups the interfaces for the bank card list. The presenter's getBankCardList request is
 * answered through the listener's onGerBankCardList, and the view shows the same ParseAccountBean
 * result.
 */
package com.fentedor.medidoctorcbd.ui.personal.contract;

import com.fentedor.medidoctorcbd.bean.parse.ParseAccountBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

public class BankCardListContract {

    /**
     * BaseView is used here without a type argument.
     */
    public interface view extends BaseView {
       void showBankCardList(ParseAccountBean parseAccountBean);
    }

    public interface presenter extends BasePresenter {
        void getBankCardList();
    }

    public interface Listener extends BaseListener {
        void onGerBankCardList(ParseAccountBean parseAccountBean);
    }
}
