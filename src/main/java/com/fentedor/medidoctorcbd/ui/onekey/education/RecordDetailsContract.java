/*
 * Declares the education record contract: the presenter takes a record id, the view receives the
 * loaded RecordDetailsBean, and the listener is how the data source reports success or failure
 * back to the presenter.
 */
package com.fentedor.medidoctorcbd.ui.onekey.education;

import com.fentedor.medidoctorcbd.bean.RecordDetailsBean;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

public class RecordDetailsContract {
    public interface present extends BasePresenter {
        void initData(String id);
    }

    public interface view extends BaseView {
        void showRecordData(RecordDetailsBean recordDetailsBean);
    }

    public interface getRecordListListern {
        void onGetDataSuccess(RecordDetailsBean recordDetailsBean);

        void onGetDataFail();
    }

}
