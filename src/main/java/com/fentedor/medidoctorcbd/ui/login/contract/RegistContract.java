/*
 * MVP contract for registration with a verification code. The view supplies the phone, password
 * and code and has updateVerificationCode. The presenter's actions for registering, requesting a
 * code, the password steps and the agreement take no arguments. The listener reports the results
 * of the code, password and registration steps, and a finished registration returns a login token
 * and a temporary token.
 */
package com.fentedor.medidoctorcbd.ui.login.contract;

import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

public class RegistContract {

    /**
     * 注册的view层约束接口
     */
    public interface View extends BaseView<Presenter> {
        String getUserPhone();

        String getUserPassWord();

        String getCode();

        void updateVerificationCode();
    }

    public interface Presenter extends BasePresenter {
        void onRegist();

        void onGetCode();

        void onGetForPwd();

        void onPassWord();

        void onRegAgree();
    }

    public interface onGetCodeListener extends BaseListener {
        void onGetCodeSuccess();

        void onGetCodeError(String message);

        void onGetPassWordSuccess();

        void onFinishRegisterSuccess(String loginToken, String tempToken);

        void onFinishRegisterError(String message);
    }
}
