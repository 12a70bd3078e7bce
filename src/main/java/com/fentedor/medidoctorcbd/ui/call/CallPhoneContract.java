/*
 * Groups the call screen's contracts: the presenter places a call, the view shows its result, and
 * the listener lets the model report success back.
 */
package com.fentedor.medidoctorcbd.ui.call;

import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

public class CallPhoneContract {
    interface presenter extends BasePresenter {
        void callPhone(String docNumber, String mCallName, String abstractId);
    }

    interface view extends BaseView<presenter> {
        void showCallResult();
    }

    interface onGetCallResultListener {
        void getCallResult();
    }
}
