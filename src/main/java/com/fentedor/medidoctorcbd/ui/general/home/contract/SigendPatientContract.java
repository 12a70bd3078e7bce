/*
 * Declares the MVP pieces of the signed-patient list: the view shows a page of patients with a
 * next-page flag and a tag-list URL, the presenter refreshes or loads more pages by type, and
 * SigendPatientModel reports results through onGetPatientListener.
 */
package com.fentedor.medidoctorcbd.ui.general.home.contract;

import com.fentedor.medidoctorcbd.bean.PatientBean;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.List;

/**
 * 签约患者契约类
 */

public class SigendPatientContract {


    public interface view extends BaseView<presenter> {
        //患者列表数据显示
        void showPatientList(List<PatientBean> mAppointList, boolean isHasNextPage, String tagListURL);
    }

    public interface presenter extends BasePresenter {
        void refresh(int postType);

        void loadMore(int postType, int pageNo);
    }

    public interface onGetPatientListener {
        //获取患者列表成功
        void onGetPatiListSuccess(List<PatientBean> mAppointList, boolean isHasNextPage, String tagListURL);

        //获取患者列表为空
        void onNullEarningsList();
    }
}
