/*
 * Groups the interfaces for editing the payout account. The presenter loads the account, handles
 * the auth image from camera or album, edits and saves the account, and uploads the auth image.
 * The listener returns account info, a success signal, the uploaded image URL and the bank list,
 * which the view displays.
 */
package com.fentedor.medidoctorcbd.ui.personal.contract;

import android.view.View;

import com.fentedor.medidoctorcbd.bean.AccountBen;
import com.fentedor.medidoctorcbd.bean.BankInfoBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.ArrayList;

public class PaymentAccountContract {

    public interface view extends BaseView<presenter> {
        void showAccount(AccountBen mAccountBean);

        void showAuthImage(String imageUrl);

        void showAccountName(String accountName);

        void showSave();

        void saveSuccess();

        /**
         * getAccountView and getCardNo let the presenter read the account input from the view
         * instead of receiving it as arguments.
         */
        View getAccountView();

        String getCardNo();
    }

    public interface presenter extends BasePresenter {
        void getAccountInfo();

        void clickAuth();

        void authInstructions(String des);

        void clickCamera();

        void clickAlbum();

        void showEditorDialog();

        void clickAccount();

        void savePaymentAccount(AccountBen accountBean);

        /**
         * Takes the URL of the image to upload; onGetImageUrl below carries an image URL back.
         */
        void uploadAuth(String url);
    }

    public interface PaymentAccounListener extends BaseListener {
        void onGetAccountInfo(AccountBen mAccountBean);

        void onGetSuccess();

        void onGetImageUrl(String url);

        void onGetBankList(ArrayList<BankInfoBean> bankList);
    }
}
