/*
 * Handles the identity-photo step through an IndentityImageModel. uploadPic sends one picture and
 * shows the model's reported value in the view. saveDocPic stores the two id-card photo values and
 * then opens CertificateAvtivity. start must run first to create the model.
 */
package com.fentedor.medidoctorcbd.ui.login.presenter;

import android.content.Context;

import com.fentedor.medidoctorcbd.common.data.DataManager;
import com.fentedor.medidoctorcbd.ui.login.CertificateAvtivity;
import com.fentedor.medidoctorcbd.ui.login.contract.IndentityImageContract;
import com.fentedor.medidoctorcbd.ui.login.model.IndentityImageModel;

public class IndentityImagePresenter implements IndentityImageContract.presenter, IndentityImageContract.onIndentityImageListener {

    Context mContext;
    IndentityImageContract.view view;
    private IndentityImageModel model;
    private DataManager dataManager;

    public IndentityImagePresenter(IndentityImageContract.view view, Context context, DataManager dataManager) {
        this.mContext = context;
        this.view = view;
        this.dataManager = dataManager;
    }

    @Override
    public void start() {
        model = new IndentityImageModel(this);
    }

    @Override
    public void uploadPic(String pic) {
        model.uploadDocPic(pic);
    }

    @Override
    public void saveDocPic(String idCardPositivePhoto, String idCardNativePhoto) {
        model.saveDocPic(idCardPositivePhoto, idCardNativePhoto);
    }

    @Override
    public void onError() {

    }

    @Override
    public void onSaveDocPicSuccess() {
        dataManager.gotoActivity(CertificateAvtivity.class);
    }

    /**
     * Shows whatever picture string the model reports on a successful upload.
     */
    @Override
    public void onUploadPicSuccess(String pic) {
        view.showPic(pic);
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
