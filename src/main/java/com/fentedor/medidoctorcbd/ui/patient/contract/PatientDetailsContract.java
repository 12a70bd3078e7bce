/*
 * Groups the view, presenter and callback interfaces of the patient detail screen. Each presenter
 * method works on a patient id: it loads the details, cancels signing or sends an invitation. Each
 * of these operations has a listener with a success and a failure method, and the view has one
 * method per operation. The url given to initPatientData has a matching parameter in
 * initParSuccess and showPatient.
 */
package com.fentedor.medidoctorcbd.ui.patient.contract;

import com.fentedor.medidoctorcbd.bean.PatientDetailBean;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

public class PatientDetailsContract {

    public interface view extends BaseView<presenter> {

        //对患者进行描述
        void showPatient(PatientDetailBean bean, String url);


        //取消签约
        void relieveSign();
        //发送邀请
        void sendAnInvitation();
    }

    public interface presenter extends BasePresenter {
        void initPatientData(String id, String url);

        void relieveSign(String id);

        void sendAnInvitation(String id);
    }

    public interface onInitPartientListener{
        //初始化患者详情
        void initParSuccess(PatientDetailBean bean, String url);
        void initParFail();
    }
    public interface onRelieveSignListener{
        void relieveSignSuccess();
        void relieveSignFail();
    }

    public interface onSendAnInvitationListener{
        void SendAnInvitationSuccess();
        void SendAnInvitationInfoFail();
    }
}
