/*
 * Groups the interfaces for the personal center. The presenter fetches new-message state, base
 * info and doctor info, and changes the work status. The listener returns those results, and the
 * view shows them, including whether the work button appears.
 */
package com.fentedor.medidoctorcbd.ui.personal.contract;

import com.fentedor.medidoctorcbd.bean.BaseInfoBean;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

public class PersonalCenterContract {
    public interface view extends BaseView<presenter> {
        void showDoctorInfo(DoctorBean doctorBean);

        void showBaseInfo(BaseInfoBean baseInfoBean);

        void showNewMessage(boolean isNewMessage);

        void showDoctorWorkStatus();

        void showWorkButton(boolean isWorkButton);
    }

    public interface presenter extends BasePresenter {
        void getNewMessage();

        void clickUpdateStatus();

        void modifyWorkStatus(boolean isWork);

        void getBaseInfo();

        void getDoctorInfo();
    }

    /**
     * This listener extends no base interface, unlike most listeners in this package.
     */
    public interface onGetPersonalCenterListener {

        /**
         * Unlike the view's showDoctorInfo, this callback also carries a show flag.
         */
        void onGetDoctorInfo(DoctorBean doctorBean,boolean show);

        void onGetBaseInfo(BaseInfoBean mBaseInfoBean);

        void onGetNewMessage(boolean isNewMessage);

        void onGetDoctorWork();
    }
}
