/*
 * Presenter for the report screen that uploads voice files and images through ReportModel and
 * hands each result back to the view with a success flag. The model answers through
 * onGetUploadVoicePath and onGetUploadImagePath on this object. start() must run first, because it
 * creates that model.
 */
package com.fentedor.medidoctorcbd.ui.referral.presenter;

import android.content.Context;

import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.medidoctorcbd.ui.referral.contract.ReportContract;
import com.fentedor.medidoctorcbd.ui.referral.model.ReportModel;

public class ReportPresenter implements ReportContract.presenter, ReportContract.onGetReportListener{

    private Context mContext;
    private ReportContract.view view;

    private ReportModel model;

    public ReportPresenter(Context mContext, ReportContract.view view) {

        this.mContext = mContext;
        this.view = view;
    }

    @Override
    public void start() {
        model = new ReportModel(this);
    }

    @Override
    public void uploadVoice(String voiceFile) {
        // When offline, the view is told the upload failed, and it gets the local file path in
        // place of a remote one.
        if(NetWorkUtil.isAvailable(mContext)){
            model.uploadVoice(voiceFile);
        }else{
            view.showVoice(voiceFile, voiceFile, false);
        }
    }

    @Override
    public void uploadImage(String paths) {
        // Uses the same offline short-cut as the voice upload: the image path is handed back
        // unchanged with a failure flag.
        if(NetWorkUtil.isAvailable(mContext)){
            model.uploadImage(paths);
        }else{
            view.showImage(paths, false);
        }
    }

    @Override
    public void onGetUploadVoicePath(String localPath, String path, boolean isSuccess) {
        view.showVoice(localPath, path, isSuccess);
    }

    @Override
    public void onGetUploadImagePath(String path, boolean isSuccess) {
        view.showImage(path, isSuccess);
    }
}
