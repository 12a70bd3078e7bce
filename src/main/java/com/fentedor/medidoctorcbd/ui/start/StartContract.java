/*
 * Pairs the start screen's view, which shows a banner bean, with a presenter that adds nothing to
 * the base presenter.
 */
package com.fentedor.medidoctorcbd.ui.start;

import com.fentedor.medidoctorcbd.bean.BannerBean;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

public class StartContract {

    public interface view extends BaseView<presenter> {
        void showData(BannerBean bannerBean);
    }

    public interface presenter extends BasePresenter {
    }
}
