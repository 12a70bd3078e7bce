/*
 * Turns tag selections into paged patient-list requests on PatientListModel and prepares the
 * results for the view. There are three entry points. A single tag bean is wrapped in a reused
 * list, a tag list is sent as it is, and the already-selected variant also adds type "allData" to
 * the URL. Each entry point checks connectivity first and shows a network error when offline.
 * start() must run first, because it creates both the model and the reused list.
 */
package com.fentedor.medidoctorcbd.ui.patient.presenter;

import android.content.Context;

import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.PatientBean;
import com.fentedor.medidoctorcbd.bean.PatientTagBean;
import com.fentedor.medidoctorcbd.ui.patient.contract.PatientListContract;
import com.fentedor.medidoctorcbd.ui.patient.model.PatientListModel;

import java.util.ArrayList;
import java.util.List;

public class PatientListPresenter implements PatientListContract.presenter, PatientListContract.onGetPatientListener {

    private Context mContext;
    private PatientListContract.view mView;
    private PatientListModel mModel;
    /**
     * A reused buffer for the single-tag request. It is cleared and refilled on each call, so
     * after the call it holds exactly one bean.
     */
    private List<PatientTagBean> mTagBeanList;

    public PatientListPresenter(Context context, PatientListContract.view view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void start() {
        mModel = new PatientListModel(this);
        mTagBeanList = new ArrayList<>();
    }

    @Override
    public void getPatientList(int indexPage, PatientTagBean bean) {
        if (NetWorkUtil.isAvailable(mContext)) {
            // A null bean sends nothing and shows nothing, so the view keeps its current state.
            if (bean != null) {
                mTagBeanList.clear();
                mTagBeanList.add(bean);
                String jsonStr = JsonUtil.toJsonString(mTagBeanList);
                mModel.getPatientist(indexPage, jsonStr, "");
            }
        } else {
            mView.showNetError();
        }
    }

    @Override
    public void getAlreadySelectPatientList(int indexPage, List<PatientTagBean> typeList) {
        if (NetWorkUtil.isAvailable(mContext)) {
            // A null list sends nothing, but an empty list is still serialized and sent.
            if (typeList != null) {
                String jsonStr = JsonUtil.toJsonString(typeList);
                // "allData" ends up in the URL as "&type=allData"; the other entry points pass "",
                // so no type is added.
                mModel.getPatientist(indexPage, jsonStr, "allData");
            }
        } else {
            mView.showNetError();
        }
    }

    @Override
    public void getPatientList(int indexPage, List<PatientTagBean> typeList) {
        if (NetWorkUtil.isAvailable(mContext)) {
            if (typeList != null) {
                String jsonStr = JsonUtil.toJsonString(typeList);
                mModel.getPatientist(indexPage, jsonStr, "");
            }
        } else {
            mView.showNetError();
        }
    }

    @Override
    public void onGetPatient(List<PatientBean> list, boolean isloadMore) {
        if (list != null && !list.isEmpty()) {
            // Every returned patient is marked selected before display.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelect(true);
            }
            mView.showPatient(list, isloadMore);
        } else {
            // A null or empty page shows the message "no patient list yet". This also happens when
            // a later page comes back empty.
            mView.showEmpty("暂无患者列表");
        }

    }

    @Override
    public void onGetAddTagUrl(String url) {
        // An empty URL is ignored, so the view's setAddTagUrl is called only with a real value.
        if (!StringUtil.isEmpty(url)) {
            mView.setAddTagUrl(url);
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
