/*
 * Declares the view and presenter pair for the start screen. The presenter adds nothing to
 * BasePresenter, and the view only receives a banner to display.
 */
package com.fentedor.medidoctorcbd.ui.start.contract;

import com.fentedor.medidoctorcbd.bean.BannerBean;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

public class StartContract {

    /**
     * view
     */
    public interface view extends BaseView<presenter> {

        /**
         * 刷新UI
         * @param banner
         */
        void showData(BannerBean banner);
    }

    public interface presenter extends BasePresenter {

    }
}
