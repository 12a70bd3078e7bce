/*
 * Supplies the personal center screen with the doctor profile and a status flag, the member's base
 * info and the unread-message state, and it sends changes to the doctor's in-service status. Each
 * method issues one request and reports success to the listener given at construction. Failures
 * are toasted. None of these requests drives a loading indicator.
 */
package com.fentedor.medidoctorcbd.ui.personal.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.medidoctorcbd.bean.BaseInfoBean;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseMessageCenterBean;
import com.fentedor.medidoctorcbd.bean.parse.ParsePersonalDoctorBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.personal.contract.PersonalCenterContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class PersonalCenterModel {
    private PersonalCenterContract.onGetPersonalCenterListener mListener;

    public PersonalCenterModel(PersonalCenterContract.onGetPersonalCenterListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 获取医生信息
     */
    public void getDoctorInfo() {

        RequestParams params = new RequestParams();
        HttpUtil.getInstance().httGet(Urls.GET_BASE_DOCTOR_DATA, params, new ParseCallBack<ParsePersonalDoctorBean>() {
            @Override
            public void onSuccess(ParsePersonalDoctorBean parsePersonalDoctorBean, ResponseCode responseCode, int id) {
                // Only the first doctor entry is forwarded, cast to DoctorBean, together with the
                // bean's isShowStatus flag. A null bean or an empty list gives no call.
                if (parsePersonalDoctorBean != null && parsePersonalDoctorBean.getDoctorInfo().size() > 0) {
                    mListener.onGetDoctorInfo((DoctorBean) parsePersonalDoctorBean.getDoctorInfo().get(0), parsePersonalDoctorBean.isShowStatus());
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }
        }, "personal_center_activity", 59);
    }

    /**
     * 获取基本信息
     */
    public void getBaseInfo() {
        RequestParams params = new RequestParams();
        HttpUtil.getInstance().httGet(Urls.GET_CHC_MEMBERINOF, params, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String response, ResponseCode responseCode, int id) {

                // Parses the raw response text held by responseCode, not the response argument,
                // into BaseInfoBean.
                BaseInfoBean baseInfoBean = JsonUtil.getObject(responseCode.getResponseStr(), BaseInfoBean.class);
                mListener.onGetBaseInfo(baseInfoBean);
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }
        }, "personal_center_activity", 141);
    }

    /**
     * 修改工作状态
     *
     * @param status
     */
    public void modifyWork(boolean status) {
        RequestParams params = new RequestParams();
        // The flag is sent as the string "true" or "false".
        params.put("inservice", status + "");
        HttpUtil.getInstance().httPost(Urls.UPDATE_INSERVICE_STATUS, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
            }

            @Override
            public void onSuccess(String response, ResponseCode responseCode, int id) {
                // The response is not inspected, so any success is reported as the status having
                // changed.
                mListener.onGetDoctorWork();
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }
        }, "personal_center_activity", 77);
    }

    /**
     * 获取是否有新消息
     */
    public void getUnreadCount() {
        // This request uses a message-center tag rather than the personal-center tag that the
        // other methods in this class use.
        RequestParams params = new RequestParams();
        HttpUtil.getInstance().httGet(Urls.GET_UNREAD_COUNT, params, new ParseCallBack<ParseMessageCenterBean>() {
            @Override
            public void onSuccess(ParseMessageCenterBean parseMessageCenterBean, ResponseCode responseCode, int id) {
                // The listener always receives a boolean, and it is true only when the bean exists
                // and unReadNum is positive. For example, 3 gives true, while 0 or a null bean
                // gives false.
                if (parseMessageCenterBean != null) {
                    if (parseMessageCenterBean.getUnReadNum() > 0) {
                        mListener.onGetNewMessage(true);
                    } else {
                        mListener.onGetNewMessage(false);
                    }
                } else {
                    mListener.onGetNewMessage(false);
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }
        }, "messsage_center_activity", 94);
    }
}
