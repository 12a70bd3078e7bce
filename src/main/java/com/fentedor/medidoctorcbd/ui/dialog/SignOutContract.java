/*
 * Groups the sign-out flow's interfaces: the presenter the view calls to log out, the view it
 * reports back to, and the listener the model notifies when logout succeeds.
 */
package com.fentedor.medidoctorcbd.ui.dialog;

import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

public class SignOutContract {

    public interface presenter extends BasePresenter {
        void logoutLogin();
    }

    public interface view extends BaseView<presenter> {
        void showLogoutLoginSuccess();
    }

    public interface Listener extends BaseListener {
        void onGetLogoutLogin();
    }
}
