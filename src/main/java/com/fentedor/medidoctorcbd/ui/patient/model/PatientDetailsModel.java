/*
 * Sends the three patient-detail requests: loading the detail, one-tap signing and breaking a
 * signing. Each outcome goes to the listener given for it at construction. Each public method
 * fills a RequestParams, issues a GET or POST through the HttpUtil singleton and handles the reply
 * in an anonymous ParseCallBack. Every failure shows the server message as a toast before calling
 * the listener's fail method. In PatientDetailsPresenter, the presenter itself fills all three
 * listener slots.
 */
package com.fentedor.medidoctorcbd.ui.patient.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.bean.SignPatientStatusBean;
import com.fentedor.medidoctorcbd.bean.parse.PrasePatientDetailBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.patient.contract.PatientDetailsContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class PatientDetailsModel {
    /**
     * Gets the detail bean or the failure from initPatientData. The callbacks call it without a
     * null check, so it must be set.
     */
    private PatientDetailsContract.onInitPartientListener initPartientListener;
    private PatientDetailsContract.onSendAnInvitationListener sendAnInvitationListener;
    private PatientDetailsContract.onRelieveSignListener relieveSignListener;

    public PatientDetailsModel(PatientDetailsContract.onInitPartientListener initPartientListener ,
                               PatientDetailsContract.onSendAnInvitationListener sendAnInvitationListener ,
                               PatientDetailsContract.onRelieveSignListener relieveSignListener){
        this.initPartientListener = initPartientListener ;
        this.sendAnInvitationListener = sendAnInvitationListener ;
        this.relieveSignListener = relieveSignListener;
    }

    /**
     * 初始化患者详情
     * @param patId 患者id
     * @param relationType 关联类型
     */
    public void initPatientData(String patId ,String relationType){
        // The parameter keys differ between methods: the detail GET and the break-sign POST use
        // "patientId", while the sign POST uses "patId".
        RequestParams params = new RequestParams();
        params.put("patientId" ,patId);
        params.put("relationType" ,relationType);
        HttpUtil.getInstance().httGet(Urls.GET_PATIENT_DETAILS, params, new ParseCallBack<PrasePatientDetailBean>() {
            @Override
            public void onSuccess(PrasePatientDetailBean patDeta, ResponseCode responseCode, int i) {
                // A null parsed body is dropped without notice: neither initParSuccess nor
                // initParFail is called for that reply.
                if (patDeta != null) {
                    // The detail and the add-tag URL are taken from the one wrapper bean and
                    // passed as two separate values.
                    initPartientListener.initParSuccess(patDeta.getPatientDetail() , patDeta.getAddTagUrl());
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int i) {
                ToastUtil.showMessage(responseCode.getMsg());
                initPartientListener.initParFail();
            }
        }, "patient_details_activity",85);
    }

    /**
     * 一键签约
     */
    public void sendAnInvitation(String id) {
        RequestParams params = new RequestParams();
        params.put("patId", id);
        HttpUtil.getInstance().httPost(Urls.DIRECT_SIGN_PATIENT, params, new ParseCallBack<SignPatientStatusBean>() {
            @Override
            public void onSuccess(SignPatientStatusBean signPatientStatusBean, ResponseCode responseCode, int i) {
                // The sign status string picks the toast: "1" sent, "2" signed successfully, "3"
                // patient already signed and waiting for acceptance, "4" already signed with this
                // patient. Any other value shows no toast.
                switch (signPatientStatusBean.getSignStatus()) {
                    case "1":
                        ToastUtil.showMessage("已发送");
                        break;
                    case "2":
                        ToastUtil.showMessage(" 签约成功");
                        break;
                    case "3":
                        ToastUtil.showMessage("患者已签约，请等待对方接受");
                        break;
                    case "4":
                        ToastUtil.showMessage("已与该患者签约");
                        break;
                }
                // Success is reported after the switch for every status value, including values
                // outside "1" to "4".
                sendAnInvitationListener.SendAnInvitationSuccess();
            }

            @Override
            public void onFailure(ResponseCode responseCode, int i) {
                ToastUtil.showMessage(responseCode.getMsg());
                sendAnInvitationListener.SendAnInvitationInfoFail();
            }
        }, "patient_details_activity", 84);
    }


    /**
     * 解除签约
     */
    public void relieveSign(String patId) {
        RequestParams params = new RequestParams();
        params.put("patientId", patId);
        // The reply body is parsed as a plain String and ignored; only the fact that the request
        // succeeded reaches the listener.
        HttpUtil.getInstance().httPost(Urls.BREAK_SIGN, params, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String s, ResponseCode responseCode, int i) {
                relieveSignListener.relieveSignSuccess();
            }

            @Override
            public void onFailure(ResponseCode responseCode, int i) {
                ToastUtil.showMessage(responseCode.getMsg());
                relieveSignListener.relieveSignFail();
            }
        }, "patient_details_activity" , 83);
    }


}
