/*
 * Contract for the feedback screen. The view supplies the typed text and is told of success, the
 * presenter handles the submit click, and the listener carries the model's success callback back
 * to the presenter.
 */
package com.fentedor.medidoctorcbd.ui.setting;

import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

public class FeedBackContract {

    interface view extends BaseView<presenter>{
        String getFeedBackContent();
        void submitSuccess();
    }

    interface presenter extends BasePresenter{
        void onClickSubmit();
    }

    interface onGetFeedBackListener{
        void onSuccess();
    }
}
