/*
 * Checks connectivity, serializes the chosen tag types to JSON and asks PatientFilterModel for the
 * filter tag list. A non-empty result is then shown in the view. It also passes the model's
 * loading start and end on to the view. start() creates the model and must run before
 * getTagTypeList.
 */
package com.fentedor.medidoctorcbd.ui.patient.presenter;

import android.content.Context;

import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.medidoctorcbd.bean.PatientFilterBean;
import com.fentedor.medidoctorcbd.bean.PatientTagBean;
import com.fentedor.medidoctorcbd.ui.patient.contract.PatientFilterContract;
import com.fentedor.medidoctorcbd.ui.patient.model.PatientFilterModel;

import java.util.List;

public class PatientFilterPresenter implements PatientFilterContract.presenter, PatientFilterContract.onGetPatientFilterListener {

    private PatientFilterContract.view mView;
    private Context mContext;
    private PatientFilterModel mModel;

    public PatientFilterPresenter(Context context, PatientFilterContract.view view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void start() {
        mModel = new PatientFilterModel(this);
    }

    @Override
    public void getTagTypeList(List<PatientTagBean> typeList) {
        if (NetWorkUtil.isAvailable(mContext)) {
            // A null or empty selection is sent as an empty string rather than a serialized empty
            // array, so the request carries no criteria.
            if (typeList == null || typeList.isEmpty()) {
                mModel.getTagTypeList("");
            } else {
                String jsonStr = JsonUtil.toJsonString(typeList);
                mModel.getTagTypeList(jsonStr);
            }
        } else {
            // When offline, no request is made and the view shows the network error instead.
            mView.showNetError();
        }
    }

    @Override
    public void onGetTagTypeList(List<PatientFilterBean> mTagList) {
        // A null or empty result leaves the view unchanged rather than showing an empty state.
        if (mTagList != null && !mTagList.isEmpty()) {
            mView.showTagTypeList(mTagList);
        }
    }

    @Override
    public void showLoading() {
        mView.showLoading("");
    }

    @Override
    public void hideLoading() {
        mView.hideLoading();
    }
}
