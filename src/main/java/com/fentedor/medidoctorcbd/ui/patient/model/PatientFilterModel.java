/*
 * Posts the currently chosen tag types as a JSON body to the filter-tag endpoint and passes the
 * returned filter list to the listener. The onBefore hook shows the listener's loading indicator
 * and the onAfter hook hides it. PatientFilterPresenter builds the JSON, so this model only
 * forwards the string it is given.
 */
package com.fentedor.medidoctorcbd.ui.patient.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.bean.parse.ParseFilterPatientTagBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.patient.contract.PatientFilterContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class PatientFilterModel {

    private PatientFilterContract.onGetPatientFilterListener mListener;

    public PatientFilterModel(PatientFilterContract.onGetPatientFilterListener listener) {
        mListener = listener;
    }

    //获取标签列表
    public void getTagTypeList(String jsonStr) {
        // The params object stays empty; the filter criteria travel only in jsonStr. The presenter
        // sends jsonStr as an empty string when no types are chosen.
        RequestParams params = new RequestParams();
        HttpUtil.getInstance().httPost(Urls.GET_FILTER_PATIENT_TAG, params, jsonStr, new ParseCallBack<ParseFilterPatientTagBean>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(ParseFilterPatientTagBean response, ResponseCode responseCode, int id) {
                // A null body skips the listener callback, so the view keeps its current tags.
                if (response != null) {
                    mListener.onGetTagTypeList(response.getList());
                }
            }

            // A failure only shows the server message; the listener gets no list callback for that
            // request.
            @Override
            public void onFailure(ResponseCode error, int id) {
                ToastUtil.showMessage(error.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, "patient_manage_fragment", 127);
    }
}
