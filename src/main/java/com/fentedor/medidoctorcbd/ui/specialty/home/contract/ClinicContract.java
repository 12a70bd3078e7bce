/*
 * Defines the three interfaces of the clinic home screen: the view that displays data, the
 * presenter that the view drives, and the listener through which ClinicModel reports network and
 * location results. ClinicPresenter implements both presenter and onGetClinicListener, so each
 * model callback reaches the presenter, which forwards it to the matching view method.
 */
package com.fentedor.medidoctorcbd.ui.specialty.home.contract;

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

public class ClinicContract {

    /**
     * Display side of the screen; besides these methods the presenter also calls showNetError and
     * the loading methods, which come from BaseView.
     */
    public interface view extends BaseView<presenter> {

        /**
         * 显示Banner
         */
        void showBanner(ArrayList<BannerBean> bannerList);

        /**
         * 显示最新一条消息
         */
        void showMessage(String title, ArrayList<MessageCenterBean> messageList);

        /**
         * 显示诊所功能模块
         */
        void showClinicTools(String title, ArrayList<ClinicToolBean> clinicToolsList);

        /**
         * 显示医生列表
         */
        void showDoctor(String title, ArrayList<DoctorTeamBean> doctorList);

        /**
         * 显示当前定位
         *
         * @param cityName
         */
        void showLocation(String cityName);

        /**
         * 显示医生接单状态
         */
        void showDoctorWorkStaus();

        /**
         * Receives the first doctor record from the base-data request; the presenter also caches
         * it to choose the toggle direction in clickUpdateStaus.
         */
        void showDoctorInfo(DoctorBean doctorBean);
    }

    public interface presenter extends BasePresenter {

        /**
         * 获取首页信息
         */
        void getHomeDetails();

        /**
         * 修改医生接单状态
         *
         * @param status
         */
        void modifyWorkStatus(boolean status);

        /**
         * 点击修改工作状态
         */
        void clickUpdateStaus();

        /**
         * 点击添加更多查看医生
         */
        void clickMoreDoctor();

        /**
         * 获取医生信息
         */
        void getDoctorInfo();

        /**
         * Reloads only the latest message, without the rest of the home data.
         */
        void getNewMessage();

        /**
         * Marks the message with this id on the server; nothing is shown on success.
         */
        void updateMessageStatus(String id);

        /**
         * Shows the stored city at once, then asks for location permissions before locating.
         */
        void getLocation();
    }


    public interface onGetClinicListener extends BaseListener {
        void onGetBanner(ArrayList<BannerBean> bannerList);

        void onGetMessage(String title, ArrayList<MessageCenterBean> messageList);

        void onGetClinicTools(String title, ArrayList<ClinicToolBean> clinicToolsList);

        /**
         * When isMoreButton is true, the presenter appends a placeholder entry flagged as more to
         * the list before display.
         */
        void onGetDoctor(String title, boolean isMoreButton, ArrayList<DoctorTeamBean> doctorList);

        /**
         * Signals only that the status change succeeded; no new status is passed.
         */
        void onGetDoctorWork();

        void onGetDoctorInfo(DoctorBean doctorBean);

        /**
         * location may be null, because the model forwards every lookup result without checking
         * for success.
         */
        void onGetLocation(SDKLocationBean location);
    }
}
