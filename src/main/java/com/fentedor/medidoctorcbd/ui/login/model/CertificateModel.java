/*
 * Loads the current doctor's record for the qualification screen and fetches the URL of a web page
 * where required registration info is entered. Both requests are GETs with empty parameters under
 * the tag "certificate_avtivity". Their parsed results go to the listener given at construction,
 * and server failures become toasts.
 */
package com.fentedor.medidoctorcbd.ui.login.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.bean.OldDoctorBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseOldDoctorBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseRegisterH5UrlBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.login.contract.CertificateContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

/**
 * 医生资格认证
 */
public class CertificateModel {

    private CertificateContract.onInitDocListener initDocListener;
    /**
     * Holds the last doctor loaded by initDocData; it starts as an empty OldDoctorBean and is
     * replaced only when the server returns at least one doctor.
     */
    private OldDoctorBean doctorBean = new OldDoctorBean();

    public CertificateModel(CertificateContract.onInitDocListener listener) {
        this.initDocListener = listener;
    }

    // 获取医生数据
    public void initDocData() {
        RequestParams params = new RequestParams();
        HttpUtil.getInstance().httGet(Urls.GET_DOCTOR_DATA, params, new ParseCallBack<ParseOldDoctorBean>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                initDocListener.showLoading();
            }

            @Override
            public void onSuccess(ParseOldDoctorBean doctor, ResponseCode responseCode, int id) {
                // Only the first doctor in the returned list is used; an empty list leaves
                // doctorBean unchanged and skips initDocSuccess.
                if (doctor.getDoctor().size() != 0) {
                    doctorBean = doctor.getDoctor().get(0);
                    initDocListener.initDocSuccess(doctorBean);
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Pairs with showLoading in onBefore so the indicator brackets the request.
                initDocListener.hideLoading();
            }
        }, "certificate_avtivity", 5);
    }

    /**
     * 获取必填信息跳转H5链接进行注册
     */
    public void getNecessInfoUrl() {
        RequestParams params = new RequestParams();
        HttpUtil.getInstance().httGet(Urls.GET_REGISTER_H5_URL, params, new ParseCallBack<ParseRegisterH5UrlBean>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
            }

            @Override
            public void onSuccess(ParseRegisterH5UrlBean bean, ResponseCode responseCode, int id) {
                // A null bean means getNecessInfoUrlSuccess is not called, so no URL reaches the
                // listener.
                if (bean != null) {
                    initDocListener.getNecessInfoUrlSuccess(bean.getUrl());
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                initDocListener.hideLoading();
            }
        }, "certificate_avtivity", 119);
    }
}
