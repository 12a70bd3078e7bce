/*
 * Loads a doctor's sign-up application and sends the refuse and accept decisions for it, reporting
 * to SignApplyView. The details are parsed into a DoctorBean that is kept in a field. The two
 * decisions post the caller's map and report only success; a failure shows the server's error
 * message as a toast.
 */
package com.fentedor.medidoctorcbd.mvp.model.Impl;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.able.HttpRequestCallBack;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.mvp.model.SignApplyModel;
import com.fentedor.medidoctorcbd.mvp.view.SignApplyView;
import com.fentedor.medidoctorcbd.utils.HttpClientUtils;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.HashMap;

public class SignApplyModelImpl implements SignApplyModel {

    private SignApplyView applyView;

    private Context mContext;

    /**
     * Replaced by each successful detail response; it stays null until the first one arrives.
     */
    private DoctorBean doctorBean;

    public SignApplyModelImpl(Context context,SignApplyView view){
        this.mContext=context;
        this.applyView=view;
    }

    @Override
    public void getSignApplyDetails(HashMap<String,Object> map) {
        RequestParams params=HttpClientUtils.getRequestParams(map);
        StringBuilder url = new StringBuilder();
        url.append("https://m.host.example").append("/doctor/apply/detail/");
        HttpClientUtils.getInstance().httpGet(mContext, url.toString(), params, true, new HttpRequestCallBack() {
            @Override
            public void onSuccess(boolean isSuccess, String result, int id) {
                if (isSuccess){
                    // The parsed bean is stored before the view gets it, so the field and the view
                    // hold the same object from the latest load.
                    doctorBean=JsonUtils.getDoctorDetails(result);
                    applyView.getSignApplyDetails(doctorBean);
                }else {
                    ToastUtil.showMessage(JsonParser.getErrorMessage(result));
                }
            }
        });
    }

    /**
     * Posts to the same endpoint and uses the same success callback as acceptSign. Which decision
     * is made therefore depends only on the entries the caller puts in the map.
     */
    @Override
    public void refushSign(HashMap<String,Object> map) {
        RequestParams params=HttpClientUtils.getRequestParams(map);
        StringBuilder url = new StringBuilder();
        url.append("https://m.host.example").append("/doctor/sp/doSign/");
        HttpClientUtils.getInstance().httpPost(mContext, url.toString(), params, true, new HttpRequestCallBack() {
            @Override
            public void onSuccess(boolean isSuccess, String result, int id) {
                if (isSuccess){
                    applyView.onSuccess();
                }else {
                    ToastUtil.showMessage(JsonParser.getErrorMessage(result));
                }
            }
        });
    }

    /**
     * Follows the same flow as refushSign, so the view cannot tell the two apart from the
     * onSuccess callback alone.
     */
    @Override
    public void acceptSign(HashMap<String,Object> map) {
        RequestParams params=HttpClientUtils.getRequestParams(map);
        StringBuilder url = new StringBuilder();
        url.append("https://m.host.example").append("/doctor/sp/doSign/");
        HttpClientUtils.getInstance().httpPost(mContext, url.toString(), params, true, new HttpRequestCallBack() {
            @Override
            public void onSuccess(boolean isSuccess, String result, int id) {
                if (isSuccess){
                    applyView.onSuccess();
                }else {
                    ToastUtil.showMessage(JsonParser.getErrorMessage(result));
                }
            }
        });
    }
}
