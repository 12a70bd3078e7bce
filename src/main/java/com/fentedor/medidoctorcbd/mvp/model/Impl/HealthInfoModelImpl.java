/*
 * Reads and saves a patient's health record for the HealthInfoView given at construction. Each
 * call turns the caller's map into request parameters and sends it with the flag true. The view
 * learns the outcome only through the callbacks.
 */
package com.fentedor.medidoctorcbd.mvp.model.Impl;

import android.content.Context;

import com.fentedor.medidoctorcbd.able.HttpRequestCallBack;
import com.fentedor.medidoctorcbd.mvp.model.HealthInfoModel;
import com.fentedor.medidoctorcbd.mvp.view.HealthInfoView;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.HttpClientUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.HashMap;

/**
 * A patient's health record for a referral: read (GET /patient/healthextinfo/) and save
 * (POST /patient/savehealthextinfo/); the caller's map gives the parameters (patientId, serveId,
 * type, healthinfo ...). The answer goes to the view as the raw text.
 */
public class HealthInfoModelImpl implements HealthInfoModel {

    private static final String HOST = "https://api.clinic-app.example";

    private final Context mContext;
    private final HealthInfoView view;

    public HealthInfoModelImpl(Context context, HealthInfoView view) {
        this.mContext = context;
        this.view = view;
    }

    @Override
    public void queryHealthInfo(HashMap<String, Object> map) {
        // The whole map goes through HttpClientUtils.getRequestParams, so its keys become the
        // request's parameter names.
        HttpClientUtils.getInstance().httpGet(mContext, HOST + "/patient/healthextinfo/",
                HttpClientUtils.getRequestParams(map), true, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(boolean isSuccess, String result, int id) {
                        // Success passes the body unparsed; a failure only toasts, and the view is
                        // not called.
                        if (isSuccess) {
                            view.getHealthInfo(result);
                        } else {
                            ToastUtil.showMessage(JsonParser.getErrorMessage(result));
                        }
                    }
                });
    }

    @Override
    public void saveHealthInfo(HashMap<String, Object> map) {
        HttpClientUtils.getInstance().httpPost(mContext, HOST + "/patient/savehealthextinfo/",
                HttpClientUtils.getRequestParams(map), true, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(boolean isSuccess, String result, int id) {
                        // saveResult runs for both outcomes, after the error toast on failure.
                        if (!isSuccess) {
                            ToastUtil.showMessage(JsonParser.getErrorMessage(result));
                        }
                        view.saveResult(isSuccess);
                    }
                });
    }
}
