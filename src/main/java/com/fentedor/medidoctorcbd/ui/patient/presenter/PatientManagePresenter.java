/*
 * Requests the patient tag list through PatientManageModel when the device is online, then gives
 * the view both the tag names and the full beans. It passes the model's loading start and end on
 * to the view. start() creates the model and must run before getLabelList.
 */
package com.fentedor.medidoctorcbd.ui.patient.presenter;

import android.content.Context;

import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.medidoctorcbd.bean.PatientTagBean;
import com.fentedor.medidoctorcbd.ui.patient.contract.PatientManageContract;
import com.fentedor.medidoctorcbd.ui.patient.model.PatientManageModel;

import java.util.ArrayList;
import java.util.List;

public class PatientManagePresenter implements PatientManageContract.presenter, PatientManageContract.OnGetPatientListener {

    private Context mContext;
    private PatientManageContract.view mView;
    private PatientManageModel mModel;

    public PatientManagePresenter(Context context, PatientManageContract.view view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void start() {
        mModel = new PatientManageModel(this);
    }

    @Override
    public void showLoading() {
        mView.showLoading("");
    }

    @Override
    public void hideLoading() {
        mView.hideLoading();
    }

    @Override
    public void getLabelList() {
        if (NetWorkUtil.isAvailable(mContext)) {
            mModel.getLabelList();
        } else {
            // When offline, no request is made and the view shows the network error.
            mView.showNetError();
        }
    }

    @Override
    public void onGetLabelList(List<PatientTagBean> mTagList) {
        // A null or empty list leaves the view unchanged.
        if (mTagList != null && !mTagList.isEmpty()) {
            // The names are built in the same order as mTagList, so index i in tagList names bean
            // i. This lets the view map a picked name back to its bean by position.
            ArrayList<String> tagList = new ArrayList<>();
            for (PatientTagBean bean : mTagList) {
                tagList.add(bean.getTag());
            }
            mView.showLabelList(tagList, mTagList);
        }
    }
}
