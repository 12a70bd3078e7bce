/*
 * Declares the roles for the paged education-record list: the presenter's page requests, the
 * view's list display, and the callback through which the model reports a fetched page or a
 * failure.
 */
package com.fentedor.medidoctorcbd.ui.onekey.education;

import com.fentedor.medidoctorcbd.bean.EduRecordBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.List;

public class EduRecordContract {
    public interface present extends BasePresenter {

        void getMoreList(int indexPage);

        void initList();
    }


    public interface view extends BaseView {

        void showRecordList(List<EduRecordBean> mList,boolean isLoadmore);
    }

    public interface getRecordListListern extends BaseListener {

        /**
         * The boolean carries the server's hasnextpage flag, not whether this fetch was a
         * load-more.
         */
        void onGetListSuccess(List<EduRecordBean> recordBean,boolean isLoadmore);

        void onGetListFail();
    }


}
