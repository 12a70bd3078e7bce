/*
 * Declares the view and presenter roles of the update check and the listener through which the
 * model reports a check's start, result and end; the listener is package-private.
 */
package com.fentedor.medidoctorcbd.update;

import android.content.Context;

import com.fentedor.medidoctorcbd.bean.UpdateInfoBean;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

public class UpdateContract {

    interface onCheckUpdateListener {
        void onStart();
        void onSuccess(UpdateInfoBean bean);
        void onAfter();
    }

    public interface view extends BaseView<presenter> {

        public void showToast(String message);
    }

    public interface presenter extends BasePresenter {

        public void checkUpdate(Context context);
    }
}
