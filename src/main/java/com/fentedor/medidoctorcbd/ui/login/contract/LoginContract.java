/*
 * MVP contract for login. The view supplies the phone number and password through getters, and the
 * presenter's onClickLogin takes no arguments. The listener returns either a DoctorBean with a
 * temporary token or an error message.
 */
package com.fentedor.medidoctorcbd.ui.login.contract;

import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

public class LoginContract {

    public interface view extends BaseView<presenter> {
        String getUserPhone();
        String getUserPassWord();
    }

    public interface presenter extends BasePresenter {
        void onClickLogin();
    }

    public interface onGetLoginDataListener extends BaseListener {
        void onSuccess(DoctorBean data, String tempToken);
        void onError(String message);
    }
}
