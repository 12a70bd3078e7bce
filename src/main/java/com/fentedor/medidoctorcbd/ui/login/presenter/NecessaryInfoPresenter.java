/*
 * Connects the required-information form to a NecessaryInfoModel. It loads the doctor record,
 * together with specialty lists grouped by a string key, for the view. It can save the doctor type
 * or the whole record, and after a full save it opens IndentityImageActivity. start must run
 * before any other request because it creates the model. Saving only the doctor type has no
 * visible follow-up here.
 */
package com.fentedor.medidoctorcbd.ui.login.presenter;

import android.content.Context;

import com.fentedor.medidoctorcbd.bean.OldDoctorBean;
import com.fentedor.medidoctorcbd.bean.SpecialtyBean;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import com.fentedor.medidoctorcbd.ui.login.IndentityImageActivity;
import com.fentedor.medidoctorcbd.ui.login.contract.NecessaryInfoContract;
import com.fentedor.medidoctorcbd.ui.login.model.NecessaryInfoModel;

import java.util.HashMap;
import java.util.List;

public class NecessaryInfoPresenter implements NecessaryInfoContract.presenter, NecessaryInfoContract.onInitDocListener {

    private Context mContext;
    private NecessaryInfoContract.view view;
    private NecessaryInfoModel model;
    private DataManager dataManager;

    public NecessaryInfoPresenter(NecessaryInfoContract.view view, Context context, DataManager dataManager) {
        this.mContext = context;
        this.view = view;
        this.dataManager = dataManager;
    }

    @Override
    public void start() {
        model = new NecessaryInfoModel(this);
    }

    @Override
    public void initDoctorData() {
        model.initDocData();
    }

    @Override
    public void saveDoctorType(OldDoctorBean doctor) {
        model.saveDocType(doctor);
    }

    @Override
    public void saveDoctor(OldDoctorBean doctor) {
        model.saveDocData(doctor);
    }

    /**
     * lists maps a string key to a list of SpecialtyBean and is passed to the view unchanged,
     * alongside the doctor.
     */
    @Override
    public void initDocSuccess(OldDoctorBean doctor, HashMap<String, List<SpecialtyBean>> lists) {
        view.showDoctor(doctor, lists);
    }

    @Override
    public void initDocFail() {

    }

    /**
     * Only the full record save moves on to the identity image step.
     */
    @Override
    public void saveDocSuccess() {
        dataManager.gotoActivity(IndentityImageActivity.class);
    }

    @Override
    public void saveTypeSuccess() {

    }

    @Override
    public void showLoading() {
        view.showLoading("");
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }
}
