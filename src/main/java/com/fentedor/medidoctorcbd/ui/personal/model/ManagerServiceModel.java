/*
 * Drives the service management screen: it lists agreed services, switches one service on or off,
 * switches whether the clinic takes orders, and reads the doctor's current in-service flag. Every
 * request shows the loading indicator in onBefore and hides it in onAfter. All results go to the
 * single listener passed to the constructor. Booleans are sent as the strings "true" or "false".
 * Failures are toasted, except for the clinic toggle, which reports failure to the listener.
 */
package com.fentedor.medidoctorcbd.ui.personal.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.bean.OldDoctorBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseManagerServiceBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseOldDoctorBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.personal.contract.ManagerServiceContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class ManagerServiceModel {

    private ManagerServiceContract.onGetManagerServiceListener mListener;

    public ManagerServiceModel(ManagerServiceContract.onGetManagerServiceListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 请求服务列表
     */
    public void getManagerServiceList() {
        RequestParams params = new RequestParams();
        // The list request always carries status 2, because the method takes no filter argument of
        // its own.
        params.put("status", 2);
        HttpUtil.getInstance().httGet(Urls.GET_SERVICE_LIST, params, new ParseCallBack<ParseManagerServiceBean>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(ParseManagerServiceBean parseManagerServiceBean, ResponseCode responseCode, int id) {
                // A null bean produces no call, and a non-null bean passes its agreement list on
                // even when that list is empty.
                if (parseManagerServiceBean != null) {
                    mListener.onGetManagerServiceList(parseManagerServiceBean.getAgreementList());
                }

            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, "manager_service_activity", 87);
    }

    /**
     * 开通服务
     *
     * @param id
     * @param status
     */
    public void openService(String id, boolean status) {
        RequestParams params = new RequestParams();
        // status + "" turns the flag into the string "true" or "false".
        params.put("enabled", status + "");
        // Inside the callbacks below, the int parameter named id shadows this String id, so the
        // service id can only be reached here.
        params.put("serviceId", id);
        HttpUtil.getInstance().httPost(Urls.UPDATE_SERVICE_STATUS, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(String response, ResponseCode responseCode, int id) {
                // The response body is not inspected, so any success callback counts as the
                // service having been switched.
                mListener.onGetOpenService();
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, "manager_service_activity", 88);
    }

    /**
     * 诊所接单
     */
    public void openClinic(boolean status) {
        RequestParams params = new RequestParams();
        params.put("inservice", status + "");
        HttpUtil.getInstance().httPost(Urls.CHANGE_CLINIC_STATUS, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(String response, ResponseCode responseCode, int id) {
                mListener.onGetOpenClinicSuccess();
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                // Unlike the other requests here, failure goes to the listener instead of a toast,
                // so the screen can react to a rejected clinic toggle.
                mListener.onGetOpenClinicFailure();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, "manager_service_activity", 145);
    }

    /**
     * 获取医生接单状态
     */
    public void getDoctorsData() {
        RequestParams params = new RequestParams();
        HttpUtil.getInstance().httGet(Urls.GET_DOCTOR_DATA, params, new ParseCallBack<ParseOldDoctorBean>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(ParseOldDoctorBean parseDoctorBean, ResponseCode responseCode, int id) {
                // Only the first doctor entry is read, cast to OldDoctorBean, and only its
                // isInService flag is passed on. An empty list gives no call.
                if (parseDoctorBean.getDoctor().size() > 0) {
                    mListener.onGeDoctorsIsService(((OldDoctorBean) parseDoctorBean.getDoctor().get(0)).isInService());
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, "manager_service_activity", 55);
    }

}
