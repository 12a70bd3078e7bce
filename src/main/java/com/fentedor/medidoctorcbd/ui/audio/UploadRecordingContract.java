/*
 * Groups the three roles of a recording upload: the view that shows the result, the presenter that
 * starts the upload, and the Listener through which the model reports back to the presenter.
 */
package com.fentedor.medidoctorcbd.ui.audio;

import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

public class UploadRecordingContract {
    public interface Listener extends BaseListener {
        void onGetUploadRecording(String url, long audioSize);
    }

    public interface view extends BaseView {
        void showUploadRecordingSuccess(String url, long audioSize);
    }

    public interface presenter extends BasePresenter {
        void uploadRecording(String path, long audioSize);
    }
}
