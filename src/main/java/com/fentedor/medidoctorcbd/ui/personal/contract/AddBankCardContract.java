/*
 * Groups the interfaces for adding a bank card. The view shows the bank name, the save result and
 * card details. The presenter takes bank-list and save actions, and onBankCardListener carries
 * card data, save success and the bank list back from the data side.
 */
package com.fentedor.medidoctorcbd.ui.personal.contract;

import android.view.View;

import com.fentedor.medidoctorcbd.bean.BankInfoBean;
import com.fentedor.medidoctorcbd.bean.CardInfoBean;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.ArrayList;

public class AddBankCardContract {
    public interface view extends BaseView<AddBankCardContract.presenter> {

        void showBankName(BankInfoBean bankInfo);

        void showSaveSuccess();

        void showBankCardInfor(CardInfoBean cardInfo);
    }

    public interface presenter extends BasePresenter {

        void clickSelBankList(View v);

        void clickSave(CardInfoBean bean);
    }

    /**
     * Unlike the view and presenter interfaces, this listener extends no base interface.
     */
    public interface onBankCardListener {
        void onGetBankCardInfor(CardInfoBean mCardInfoBean);

        void onSaveSuccess();

        void onBankList(ArrayList<BankInfoBean> bankList);
    }
}
