/*
 * Connects a recording upload view to UploadRecordingModel. start() creates the model,
 * uploadRecording checks a path and forwards it, and the Listener callbacks are passed on to the
 * view.
 */
package com.fentedor.medidoctorcbd.ui.audio;

import android.content.Context;

import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.io.File;

public class UploadRecordingPresenter implements UploadRecordingContract.presenter, UploadRecordingContract.Listener {
    /**
     * view
     */
    private UploadRecordingContract.view mView;
    /**
     * Model
     */
    private UploadRecordingModel mModel;

    private Context mContext;

    public UploadRecordingPresenter(Context mContext, UploadRecordingContract.view view) {
        this.mContext = mContext;
        this.mView = view;
    }

    @Override
    public void start() {
        mModel = new UploadRecordingModel(mContext, this);
    }

    @Override
    public void uploadRecording(String path, long audioSize) {
        // Catches both a model that is missing because start() was not called and a path with no
        // file, reporting both with the same toast.
        if (mModel == null || !new File(path).exists()) {
            ToastUtil.showMessage("找不到录音文件");
            return;
        }
        mModel.uploadRecording(path, audioSize);
    }

    @Override
    public void onGetUploadRecording(String url, long audioSize) {
        mView.showUploadRecordingSuccess(url, audioSize);
    }

    @Override
    public void showLoading() {
        // The view gets an empty message because the listener callback supplies none.
        mView.showLoading("");
    }

    @Override
    public void hideLoading() {
        mView.hideLoading();
    }

}
