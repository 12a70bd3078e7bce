/*
 * Declares the MVP contract for attaching voice and image evidence to a report: the presenter
 * uploads a file, and the listener and view receive the resulting path with a success flag.
 */
package com.fentedor.medidoctorcbd.ui.referral.contract;

import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

public class ReportContract {
    public interface view extends BaseView<presenter> {
        void showVoice(String localPath,String voicePath,boolean type);

        void showImage(String imagePath,boolean type);
    }

    /**
     * Unlike the other listeners in these contracts, this one does not extend BaseListener, so it
     * has no showLoading or hideLoading for a model to call.
     */
    public interface onGetReportListener {

        void onGetUploadVoicePath(String localPath,String voicePath,boolean type);

        void onGetUploadImagePath(String imagePath,boolean type);
    }

    public interface presenter extends BasePresenter {
        void uploadVoice(String voicePath);

        void uploadImage(String imagePath);
    }
}
