/*
 * Drives the certification screen. It loads the doctor record through a CertificateModel for the
 * view, fetches a page url and keeps it, and opens either the personal data screen or a web view
 * through the DataManager. start must be called before initDoctorData or getNecessInfoUrl, since
 * the model is only created there. jumpToRegisterH5 uses whichever url was stored last.
 */
package com.fentedor.medidoctorcbd.ui.login.presenter;

import android.content.Context;
import android.os.Bundle;

import com.fentedor.medidoctorcbd.bean.OldDoctorBean;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import com.fentedor.medidoctorcbd.ui.login.contract.CertificateContract;
import com.fentedor.medidoctorcbd.ui.login.model.CertificateModel;
import com.fentedor.medidoctorcbd.ui.personal.PersonalDataActivity;
import com.fentedor.medidoctorcbd.ui.webview.NewWebViewActivity;

public class CertificatePresenter implements CertificateContract.presenter, CertificateContract.onInitDocListener {

    Context mContext;
    CertificateContract.view view;
    private CertificateModel model;
    private DataManager dataManager;
    private Bundle bundle;
    /**
     * Starts as an empty string, so calling jumpToRegisterH5 before getNecessInfoUrlSuccess opens
     * the web view with an empty url.
     */
    private String url = "";

    public CertificatePresenter(CertificateContract.view view, Context context, DataManager dataManager) {
        this.mContext = context;
        this.view = view;
        this.dataManager = dataManager;
    }


    @Override
    public void initDoctorData() {
        model.initDocData();
    }

    @Override
    public void start() {
        model = new CertificateModel(this);
    }

    @Override
    public void getNecessInfoUrl() {
        model.getNecessInfoUrl();
    }

    @Override
    public void getDataFail() {

    }

    @Override
    public void getNecessInfoUrlSuccess(String url) {
        this.url = url;
    }

    @Override
    public void jumpToPersonalData() {
        // Opens PersonalDataActivity with isCertified set to true; each jump builds a fresh Bundle
        // and replaces the one held in the field.
        bundle = new Bundle();
        bundle.putBoolean("isCertified", true);
        dataManager.gotoActivity(PersonalDataActivity.class, bundle);
    }

    @Override
    public void jumpToRegisterH5() {
        bundle = new Bundle();
        bundle.putSerializable("url", url);
        dataManager.gotoActivity(NewWebViewActivity.class, bundle);
    }

    @Override
    public void showLoading() {
        view.showLoading("");
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }

    @Override
    public void initDocSuccess(OldDoctorBean doctor) {
        view.showDoctor(doctor);
    }
}
