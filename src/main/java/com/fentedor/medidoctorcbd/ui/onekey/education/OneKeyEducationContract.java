/*
 * Defines three interfaces for the send screen. The activity calls present, the presenter calls
 * view, and the model reports its replies to the presenter through getOneKeyEduListern.
 */
package com.fentedor.medidoctorcbd.ui.onekey.education;

import com.fentedor.medidoctorcbd.bean.EduRecordUrlBean;
import com.fentedor.medidoctorcbd.bean.OneKeyEduBean;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

public class OneKeyEducationContract {

    public interface present extends BasePresenter {
        void getUrl();

        void saveEduData(OneKeyEduBean oneKeyEduBean);
    }

    public interface view extends BaseView {
        void getOneKeyEduBean(OneKeyEduBean oneKeyEduBean);

        void cleanData();

        void showRecordData(EduRecordUrlBean eduRecordUrlBean);


    }

    public interface getOneKeyEduListern {
        void onFail();

        void onGetUrlSuccess(EduRecordUrlBean eduRecordUrlBean);

        void onSaveOneKeyEduDataSuccess();
    }
}
