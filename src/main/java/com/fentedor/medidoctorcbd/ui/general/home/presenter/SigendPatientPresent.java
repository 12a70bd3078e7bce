/*
 * Connects a signed-patient list view to a SigendPatientModel. refresh and loadMore ask the model
 * for a page, and the model answers through onGetPatiListSuccess, which hands the list, the
 * load-more flag and the empty-state text straight to the view. start() creates the model, so it
 * has to be called first.
 */
package com.fentedor.medidoctorcbd.ui.general.home.presenter;

import android.content.Context;

import com.fentedor.medidoctorcbd.bean.PatientBean;
import com.fentedor.medidoctorcbd.ui.general.home.contract.SigendPatientContract;
import com.fentedor.medidoctorcbd.ui.general.home.model.SigendPatientModel;

import java.util.List;

public class SigendPatientPresent implements SigendPatientContract.presenter, SigendPatientContract.onGetPatientListener {

    private SigendPatientModel model;
    private Context context;
    private SigendPatientContract.view view;

    public SigendPatientPresent(Context context, SigendPatientContract.view view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void start() {
        // The model keeps this presenter as the target for its page results.
        model = new SigendPatientModel(this);
    }

    @Override
    public void onGetPatiListSuccess(List<PatientBean> list, boolean isloadMore, String etpyText) {
        view.showPatientList(list, isloadMore,etpyText);
    }

    @Override
    public void onNullEarningsList() {

    }

    @Override
    public void refresh(int indexPage) {
        // A refresh fixes the second argument at 1, while loadMore passes through the id it
        // receives.
        model.getPatientist(indexPage,1);
    }

    @Override
    public void loadMore(int indexPage, int id) {
        model.getPatientist(indexPage, id);
    }
}
