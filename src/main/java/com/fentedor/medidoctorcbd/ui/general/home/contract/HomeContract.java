/*
 * Defines how the home screen's view, presenter and HomeModel fit together: the presenter asks for
 * home details, doctor info, banners, messages, location and work-status changes, HomeModel
 * answers each request through onGetClinicListener, and the view takes the results for display.
 * The listener and the view differ in shape: onGetDoctor also carries a moreButton flag that
 * showDoctor lacks, and onGetLocation hands over a whole SDKLocationBean while showLocation takes
 * only an address string. showDoctorWorkStatus and onGetDoctorWork carry no data, so they only
 * signal that a status update finished.
 */
package com.fentedor.medidoctorcbd.ui.general.home.contract;

import com.fentedor.medidoctorcbd.bean.BannerBean;
import com.fentedor.medidoctorcbd.bean.ClinicToolBean;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.bean.DoctorTeamBean;
import com.fentedor.medidoctorcbd.bean.MessageCenterBean;
import com.fentedor.medidoctorcbd.bean.SDKLocationBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.ArrayList;

public class HomeContract {
    public interface view extends BaseView<presenter> {
        /**
         * 获取轮播
         *
         * @param list
         */
        void showBanner(ArrayList<BannerBean> list);

        /**
         * 获取工具条
         *
         * @param title
         * @param clinicToolsList
         */
        void showClinicTools(String title, ArrayList<ClinicToolBean> clinicToolsList);

        /**
         * 获取看诊团队
         * @param title
         * @param doctorList
         */
        void showDoctor(String title, ArrayList<DoctorTeamBean> doctorList);

        /**
         * 获取自己的信息
         */
        void showDoctorInfo(DoctorBean doctorBean);

        /**
         * 更新工作状态
         */
        void showDoctorWorkStatus();

        /**
         * 获取位置消息
         */
        void showLocation(String address);

        /**
         * 获取消息
         */
        void showMessage(String title, ArrayList<MessageCenterBean> mMessageList);
    }

    public interface presenter extends BasePresenter {
        void getHomeDetails();

        void getDoctorInfo();

        void clickMoreDoctor();

        void clickUpdateStatus();

        /**
         * The flag is the new in-service state; HomeModel.modifyWork sends it as the text "true"
         * or "false" in the inservice parameter.
         */
        void modifyWorkStatus(boolean getInservice);

        void getNewMessage();

        /**
         * HomeModel.updateMessageStatus passes the id on unchanged and gives no callback on
         * success.
         */
        void updateMessageStatus(String id);

        void getLocation();
    }

    /**
     * Because this extends BaseListener, HomeModel can also call showLoading and hideLoading on it
     * around requests.
     */
    public interface onGetClinicListener extends BaseListener {
        /**
         * 获取Banner
         * @param list
         */
        public void onGetBanner(ArrayList<BannerBean> list);

        /**
         * 获取看诊团队
         * @param title
         * @param moreButton
         * @param doctorList
         */
        public void onGetDoctor(String title, boolean moreButton, ArrayList<DoctorTeamBean> doctorList);

        /**
         * 获取诊所工具
         * @param title
         * @param list
         */
        public void onGetClinicTools(String title, ArrayList<ClinicToolBean> list);

        /**
         * 获取医生自己信息
         * @param doctorBean
         */
        public void onGetDoctorInfo(DoctorBean doctorBean);

        /**
         * 更新状态返回
         */
        public void onGetDoctorWork();

        /**
         * 获取当前位置
         * @param sdkLocationBean
         */
        public void onGetLocation(SDKLocationBean sdkLocationBean);

        /**
         * 获取消息
         * @param message
         */
        public void onGetMessage(String title, ArrayList<MessageCenterBean> message);
    }
}
