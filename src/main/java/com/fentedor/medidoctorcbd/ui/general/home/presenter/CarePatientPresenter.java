/*
 * Relays paging requests for a patient list from the view to a CarePatientModel, and passes each
 * returned page, its load-more flag and its count text to the view unchanged. The model is created
 * only in start(), so start() must run before refresh() or loadMore().
 */
package com.fentedor.medidoctorcbd.ui.general.home.presenter;

import android.content.Context;

import com.fentedor.medidoctorcbd.bean.PatientBean;
import com.fentedor.medidoctorcbd.ui.general.home.contract.CarePatientContract;
import com.fentedor.medidoctorcbd.ui.general.home.model.CarePatientModel;

import java.util.List;

public class CarePatientPresenter implements CarePatientContract.presenter, CarePatientContract.onGetPatientListener {
    private CarePatientModel model;
    private Context context;
    private CarePatientContract.view view;

    public CarePatientPresenter(Context context, CarePatientContract.view view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void start() {
        // Registering this presenter as the model's listener is what sends loaded pages back into
        // onGetPatiListSuccess.
        model = new CarePatientModel(this);
    }

    @Override
    public void onGetPatiListSuccess(List<PatientBean> list, boolean isloadMore, String num) {
        view.showPatientList(list, isloadMore, num);
    }

    @Override
    public void onNullEarningsList() {

    }

    @Override
    public void refresh(int indexPage) {
        // A refresh always passes 1 as the second argument, while loadMore forwards the caller's
        // id.
        model.getPatientist(indexPage,1);
    }

    @Override
    public void loadMore(int indexPage, int id) {
        model.getPatientist(indexPage, id);
    }
}
