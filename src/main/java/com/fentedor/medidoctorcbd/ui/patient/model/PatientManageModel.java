/*
 * Loads the patient tag list with a GET that carries no parameters and passes the tags to the
 * listener. Loading is shown in onBefore and hidden in onAfter. PatientManagePresenter filters out
 * empty results and builds the tag names.
 */
package com.fentedor.medidoctorcbd.ui.patient.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.bean.parse.ParsePaitentTagBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.patient.contract.PatientManageContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class PatientManageModel {

    private PatientManageContract.OnGetPatientListener mListener;

    public PatientManageModel(PatientManageContract.OnGetPatientListener listener) {
        mListener = listener;
    }

    //获取标签列表
    public void getLabelList() {
        // The request has no parameters, so every call fetches the same full tag list.
        RequestParams params = new RequestParams();
        HttpUtil.getInstance().httGet(Urls.GET_PATIENT_LABEL_LIST, params, new ParseCallBack<ParsePaitentTagBean>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(ParsePaitentTagBean response, ResponseCode responseCode, int id) {
                // A null body is ignored. A non-null body is passed on even if its list is empty;
                // the presenter then filters that case out.
                if (response != null) {
                    mListener.onGetLabelList(response.getTagList());
                }

            }

            @Override
            public void onFailure(ResponseCode error, int id) {
                // An error reaches the user only as a toast; the listener is not told, so the view
                // gets no label callback.
                ToastUtil.showMessage(error.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, "patient_manage_fragment", 120);
    }
}
