/*
 * Declares the three roles of the doctor-details screen as nested interfaces. The view shows a
 * doctor, its team and a tab. The presenter starts each request from a doctor id. The listener
 * receives the parsed results and the loading callbacks.
 */
package com.fentedor.medidoctorcbd.ui.doctorinfo.contract;

import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseDocTeamBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

/**
 * 描述：医生详情
 * <p>
 */

public class DoctorDetailsContract {
    /**
     * 获取医生详情接口
     * */
    public interface onGetDoctorDetailsListener extends BaseListener{

        void onGetDoctorDetails(DoctorBean returnBean);
        /**
         * 获取医生团队列表
         * */
        void onGetDoctorTeamList(ParseDocTeamBean returnBean);

    }

    public interface view extends BaseView<presenter> {
        void showDoctorDetails(DoctorBean doctor);

        void showDoctorTeamList(ParseDocTeamBean team);

        /**
         * The presenter calls showTab just before showDoctorTeamList, and only when the team
         * result is not hidden.
         */
        void showTab();
    }

    public interface presenter extends BasePresenter {
        void getDoctorDetails(String id);
        void getDoctorTeamList(String id);
    }
}
