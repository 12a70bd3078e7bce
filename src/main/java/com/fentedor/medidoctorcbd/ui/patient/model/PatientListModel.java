/*
 * Fetches one page of patients that match tag criteria, posting the criteria as JSON and reading
 * the paging state from the response code. The page number is sent both as a param and in the
 * query string, and a non-blank type is added to the URL. On success the listener gets the patient
 * list with a has-next flag, then the add-tag URL. Loading is shown in onBefore and hidden in
 * onAfter.
 */
package com.fentedor.medidoctorcbd.ui.patient.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.parse.ParsePatientListBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.patient.contract.PatientListContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class PatientListModel {

    private PatientListContract.onGetPatientListener mListener;

    public PatientListModel(PatientListContract.onGetPatientListener listener) {
        mListener = listener;
    }

    public void getPatientist(int indexPage, String jsonStr, String type) {
        RequestParams params = new RequestParams();

        params.put("page", indexPage);
        // For example, page 2 with type "allData" gives GET_LABEL_PATIENT_LIST +
        // "?page=2&type=allData", while a blank type leaves just "?page=2".
        String url = Urls.GET_LABEL_PATIENT_LIST + "?page=" + indexPage;
        if (!StringUtil.isBlank(type)) {
            url += "&type=" + type;
        }
        HttpUtil.getInstance().httPost(url, params, jsonStr, new ParseCallBack<ParsePatientListBean>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(ParsePatientListBean data, ResponseCode responseCode, int id) {
                if (data != null) {
                    //是否有下一页
                    boolean hasnextpage = false;
                    // Missing pager info counts as no next page, so the view is told there is
                    // nothing more to load.
                    if (responseCode.getPagerBean() != null) {
                        hasnextpage = responseCode.getPagerBean().isHasNext();
                    }
                    // The list is delivered before the add-tag URL, and the presenter handles the
                    // two separately.
                    mListener.onGetPatient(data.getPatientList(), hasnextpage);
                    mListener.onGetAddTagUrl(data.getAddTagUrl());
                }
            }

            @Override
            public void onFailure(ResponseCode error, int id) {
                // A failure only shows a toast; the listener gets neither list nor URL.
                ToastUtil.showMessage(error.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, "patient_list_fragment", 121);
    }
}
