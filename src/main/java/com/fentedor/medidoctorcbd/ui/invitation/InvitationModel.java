/*
 * Performs the invitation screen's network and contact work and reports outcomes through the
 * onGetInvitationListener given at construction. Each request shows loading in onBefore and hides
 * it in onAfter, and failures are toasted rather than reported. Contact invitations run as a
 * chain. getLocalContactList starts an async contact query, and getContactList receives the result
 * and keeps a copy. getUserList then posts all phone numbers to the server, and prioritizeUserList
 * merges the server's answer with the kept contacts before the listener gets it.
 */
package com.fentedor.medidoctorcbd.ui.invitation;

import android.content.Context;

import com.google.gson.JsonObject;
import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.medidoctorcbd.bean.ContactBean;
import com.fentedor.medidoctorcbd.bean.InvitationShareBean;
import com.fentedor.medidoctorcbd.bean.InvitationUserBean;
import com.fentedor.medidoctorcbd.bean.SignPatientStatusBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseInvitationUserBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.utils.ContactAsyncQuerHandler;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class InvitationModel implements ContactAsyncQuerHandler.onGetContactListener {
    private InvitationContract.onGetInvitationListener mListener;
    private Context mContext;
    private ContactAsyncQuerHandler asyncQuerHandler;
    /**
     * Holds the latest contact query result, which prioritizeUserList matches server entries
     * against, so it must be refilled before each server lookup.
     */
    private List<ContactBean> localContactList=new ArrayList<>();

    public InvitationModel(Context mContext,InvitationContract.onGetInvitationListener listener) {
        mListener=listener;
        this.mContext = mContext;
    }

    public void sendSms(String phone){
        RequestParams params=new RequestParams();
        params.put("phone",phone);
        HttpUtil.getInstance().httPost(Urls.DIRECT_SIGN_PATIENT, params, new ParseCallBack<SignPatientStatusBean>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(SignPatientStatusBean bean, ResponseCode responseCode, int id) {
                // The server status is mapped to a fixed message; a status outside "1" to "4"
                // produces no result message.
                switch (bean.getSignStatus()){
                    case "1": //已发送
                        mListener.onGetSendResult("已发送");
                        break;
                    case "2": //签约成功
                        mListener.onGetSendResult(" 签约成功");
                        break;
                    case "3":
                        mListener.onGetSendResult("患者已签约，请等待对方接受");
                        break;
                    case "4": //已签约该患者
                        mListener.onGetSendResult("已与该患者签约");
                        break;
                }
            }

            @Override
            public void onFailure(ResponseCode error, int id) {
                ToastUtil.showMessage(error.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        },"Invitation_activity",31);
    }

    public void getShareContent(){
        RequestParams params=new RequestParams();
        HttpUtil.getInstance().httGet(Urls.MSG_SHARE, params, new ParseCallBack() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(Object obj, ResponseCode responseCode, int id) {
                // The parsed object passed in is ignored; the raw response text is parsed here
                // into InvitationShareBean.
                InvitationShareBean bean= JsonUtil.parseObject(responseCode.getResponseStr(),InvitationShareBean.class);
                mListener.onGetShareContent(bean);
            }

            @Override
            public void onFailure(ResponseCode error, int id) {
                ToastUtil.showMessage(error.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        },"Invitation_activity",32);
    }

    public void CheckDoctorStatus() {
        RequestParams params = new RequestParams();

        HttpUtil.getInstance().httGet(Urls.IS_AUTHENTICATION, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(String str, ResponseCode responseCode, int id) {
                JsonObject jsonObject = JsonUtil.stringToJson(responseCode.getResponseStr());
                int status = jsonObject.get("status").getAsInt();
                // Status 1 reports certification as true. Any other status toasts the server's
                // "context" text and sends no certification callback.
                if (status==1){
                    mListener.onGetCertification(true);
                }else{
                    String msg=jsonObject.get("context").getAsString();
                    ToastUtil.showMessage(msg);
                }
            }

            @Override
            public void onFailure(ResponseCode error, int id) {
                ToastUtil.showMessage(error.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, "Invitation_activity", 30);
    }


    //获取手机联系人列表
    public void getLocalContactList() {
        // The query handler is created once and reused for later requests.
        if (asyncQuerHandler == null) {
            asyncQuerHandler = new ContactAsyncQuerHandler(mContext.getContentResolver(), this);
        }
        // The query runs asynchronously, and its list is delivered later to getContactList.
        asyncQuerHandler.startQuery();
    }

    @Override
    public void getContactList(List<ContactBean> list) {
        // Cleared before refilling, so a repeated query does not mix in contacts from an earlier
        // one.
        localContactList.clear();
        localContactList.addAll(list);
        // All numbers go to the server in a single request.
        String phoneArr=getContactPhoneStr(list);
        getUserList(phoneArr);
    }

    /***
     * @param  tels 手机联系人
     */
    private void getUserList(String tels) {
        RequestParams params = new RequestParams();
        params.put("tels", tels);
        HttpUtil.getInstance().httPost(Urls.DOCTOR_TEL, params, new ParseCallBack<ParseInvitationUserBean>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(ParseInvitationUserBean obj, ResponseCode responseCode, int id) {
                // The server's lists are matched against the local contacts and enriched before
                // the view sees them.
                mListener.onGetContactList(prioritizeUserList(obj));
            }

            @Override
            public void onFailure(ResponseCode error, int id) {
                ToastUtil.showMessage(error.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, "Invitation_activity", 33);
    }

    //处理接口返回的联系人列表
    private ParseInvitationUserBean prioritizeUserList(ParseInvitationUserBean obj) {
        // For each local contact in order, finds the first server entry with an identical phone,
        // copies the contact's name, sort letters and contact id onto it, and adds it to the
        // result. Patients and non-patients are matched separately. Result order follows the
        // contact list, and server numbers that match no contact are dropped. Example: contacts A
        // 111 and B 222, with server patients [222] and non-patients [111, 333], give patients
        // [222 named B] and non-patients [111 named A]; 333 is left out.
        ParseInvitationUserBean bean=new ParseInvitationUserBean();
        ArrayList<InvitationUserBean> patientTel=new ArrayList<>();
        ArrayList<InvitationUserBean> nonPatgientTel=new ArrayList<>();
        for (int i=0;i<localContactList.size();i++){
            for (int j=0;j<obj.getPatientTel().size();j++){
                // The server's objects are modified in place, and break stops at the first match,
                // so one contact yields at most one entry per list.
                if (localContactList.get(i).getPhone().equals(obj.getPatientTel().get(j).getTel())){
                    InvitationUserBean invitation=obj.getPatientTel().get(j);
                    invitation.setName(localContactList.get(i).getRealname());
                    invitation.setSortLetters(localContactList.get(i).getSortLetters());
                    invitation.setContactId(localContactList.get(i).getContactId());
                    patientTel.add(invitation);
                    break;
                }
            }
        }

        // The same matching, applied to the non-patient list.
        for (int i=0;i<localContactList.size();i++){
            for (int j=0;j<obj.getNonPatgientTel().size();j++){
                if (localContactList.get(i).getPhone().equals(obj.getNonPatgientTel().get(j).getTel())){
                    InvitationUserBean invitation=obj.getNonPatgientTel().get(j);
                    invitation.setName(localContactList.get(i).getRealname());
                    invitation.setSortLetters(localContactList.get(i).getSortLetters());
                    invitation.setContactId(localContactList.get(i).getContactId());
                    nonPatgientTel.add(invitation);
                    break;
                }
            }
        }
        bean.setPatientTel(patientTel);
        bean.setNonPatgientTel(nonPatgientTel);
        return bean;
    }

    private String getContactPhoneStr(List<ContactBean> list) {
        // Appends a comma after every phone, including the last: contacts 111 and 222 give
        // "111,222,", and an empty list gives an empty string.
        StringBuilder builder = new StringBuilder();
        if (!list.isEmpty()) {
            for (ContactBean bean : list) {
                builder.append(bean.getPhone());
                builder.append(",");
            }
        }
        return builder.toString();
    }
}
