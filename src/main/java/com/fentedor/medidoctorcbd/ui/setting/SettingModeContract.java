/*
 * Contract between the settings screen and its presenter. The view adds update start and stop
 * hooks to BaseView, and the presenter exposes one method per settings action. The listener lets
 * the model report a finished logout, in addition to the loading calls it inherits from
 * BaseListener.
 */
package com.fentedor.medidoctorcbd.ui.setting;

import android.widget.Button;

import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;
import com.fentedor.medidoctorcbd.widget.view.CustomDirMenuView;

public class SettingModeContract {

    interface view extends BaseView<presenter> {
        void updateStart();
        void updateStop();
    }

    interface presenter extends BasePresenter {
        void logoutLogin();
        void versionUpdate();
        void score();
        //缓存
        void clearCache(CustomDirMenuView tvCache);

        /**
         * The button is passed so the chosen address can be written onto it.
         */
        void selApi(Button btnSelApi);
    }

    interface onGetLogoutLoginListener extends BaseListener {
        void getLoginLoginSuccess();
    }
}
