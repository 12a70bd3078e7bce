/*
 * Sends the invitation requests over HTTP and turns each reply into a listener call. A single
 * invitation maps the server's sign status to a message. A batch invitation posts the trimmed
 * phone string, and on success posts again to refresh send statuses. Those statuses are then
 * merged into a copy of the caller's list. A failure at any step only shows the server message as
 * a toast, and the listener is not called.
 */
package com.fentedor.medidoctorcbd.ui.invitation;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.bean.InvitationUserBean;
import com.fentedor.medidoctorcbd.bean.SignPatientStatusBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseInvitationUserBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.ArrayList;

public class PatientModel {
    private PatientContract.onGetPatientInvitationListener mListensr;
    /**
     * Keeps the trimmed phone string of the latest batch request.
     */
    private String phones ;
    public PatientModel(PatientContract.onGetPatientInvitationListener listener){
        mListensr = listener;
    }
    public void sendPatientInvitation(final String tel){
        RequestParams params = new RequestParams();
        params.put("phone",tel);
        HttpUtil.getInstance().httPost(Urls.DIRECT_SIGN_PATIENT, params, new ParseCallBack<SignPatientStatusBean>() {
            @Override
            public void onSuccess(SignPatientStatusBean s, ResponseCode responseCode, int id) {
                // Statuses "1" to "4" each get their own message, and any other value gets the
                // generic "invitation sent" text.
                switch (s.getSignStatus()) {
                    case "1":
                        mListensr.getPatientInvitaion("已发送");
                        break;
                    case "2":
                        mListensr.getPatientInvitaion(" 签约成功");
                        break;
                    case "3":
                        mListensr.getPatientInvitaion("患者已签约，请等待对方接受");
                        break;
                    case "4":
                        mListensr.getPatientInvitaion("已与该患者签约");
                        break;
                    default:
                        mListensr.getPatientInvitaion("签约邀请已发出");
                        break;
                }

            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

        }, "send_invitation_activity", 34);
    }

    public void sendNotPatientInvitaion(final String tel, final ArrayList<InvitationUserBean> userBeanArrayList){
        RequestParams params = new RequestParams();
        // Drops the last character, which should be a trailing separator, so "a,b," is posted as
        // "a,b". PatientPresenter skips blank input, so tel has at least one character.
        phones = tel.substring(0,tel.length()-1);
        params.put("phones",phones);
        HttpUtil.getInstance().httPost(Urls.DIRECT_SIGN_PATIENTS, params, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String s, ResponseCode responseCode, int id) {
                // The refresh uses the untrimmed tel, not the trimmed phones value.
                refreshNotPatient(tel,userBeanArrayList);
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

        }, "send_invitation_activity", 35);
    }
    private void refreshNotPatient(String tel,final ArrayList<InvitationUserBean> userBeanArrayList){
        RequestParams params = new RequestParams();
        params.put("tels",tel);
        HttpUtil.getInstance().httPost(Urls.REFRESH_WHEATHER_SEND, params, new ParseCallBack<ParseInvitationUserBean>() {
            @Override
            public void onSuccess(ParseInvitationUserBean userBean, ResponseCode responseCode, int id) {
                mListensr.getNotPatientInvitaion(getNotPatientList(userBean,userBeanArrayList));
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

        }, "send_invitation_activity", 36);
    }

    /**
     * The new list holds the same objects as the caller's list, so setStatus also changes the
     * fragment's entries. For each entry, the first server entry with an equal tel supplies its
     * status. For example, with [A tel 1 status 2, B tel 2 status 2] and a server reply of [tel 2
     * status 1], B becomes 1 and A stays 2.
     */
    private ArrayList<InvitationUserBean> getNotPatientList(ParseInvitationUserBean userBean,ArrayList<InvitationUserBean> userBeanArrayList){
        ArrayList<InvitationUserBean> nonPatgientTel = new ArrayList<>();
        nonPatgientTel.addAll(userBeanArrayList);
        for (int i = 0;i<nonPatgientTel.size();i++){
            for (int j = 0;j<userBean.getNonPatgientTel().size();j++){
                if(userBean.getNonPatgientTel().get(j).getTel().equals(nonPatgientTel.get(i).getTel())){
                    nonPatgientTel.get(i).setStatus(userBean.getNonPatgientTel().get(j).getStatus());
                    break;
                }
            }
        }
        return nonPatgientTel;
    }

}
