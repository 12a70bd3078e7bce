package com.fentedor.medidoctorcbd.ui.order.contract;

import com.fentedor.medidoctorcbd.bean.OldUserBean;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.ArrayList;

/**
 * Contract for picking a returning patient (old user) for a new order.
 */
public class OldUserContract {

    public interface view extends BaseView<presenter> {

        void showOldUserList(ArrayList<OldUserBean> oldUserList);
    }

    public interface presenter extends BasePresenter {

        void getOldUserList();
    }

    public interface onGetOldUserListener {

        /**
         * oldUserList may be null or empty when there are no returning patients.
         */
        void onOldUserList(ArrayList<OldUserBean> oldUserList);
    }
}
