/*
 * Declares the MVP contract for starting a referral. The view supplies the user name and phone.
 * The presenter submits them or loads referral info. InitiateReferralModel reports back through
 * onGetInitiateReferralListener, with the ids and URL of the created referral or a parsed
 * ParseRefrerralInfoBean.
 */
package com.fentedor.medidoctorcbd.ui.referral.contract;

import com.fentedor.medidoctorcbd.bean.parse.ParseRefrerralInfoBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

public class InitiateReferralContract {
    public interface view extends BaseView<presenter> {
        void showSuccess(String abstractId,String patientsId,String url,String task2Id);

        String getUserName();

        String getUserPhone();
    }

    public interface onGetInitiateReferralListener extends BaseListener {
        /**
         * Receives the four values read from the InitiateRefrerralBean returned by the submit
         * request, in the same order as showSuccess.
         */
        void onGetSuccess(String abstractId,String patientsId,String url,String task2Id);

        void onGetshowRefrerralInfo(ParseRefrerralInfoBean parseRefrerralInfoBean);
    }

    public interface presenter extends BasePresenter {
        void clickSubmit();

        void getRefrerralInfo();
    }
}
