/*
 * A dialog pinned to the bottom of the screen that hosts a RecordImageView. When a recording
 * finishes, the file is uploaded over HTTP, and the returned remote path plus the recorded
 * duration go to the OnGetRecordUrlListener. A loading dialog covers the upload: it is shown in
 * onBefore and dismissed and discarded in onAfter. onSuccess calls the listener without a null
 * check, so the listener must be set before a recording can finish.
 */
package com.fentedor.medidoctorcbd.audio;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.fentedor.core.ui.bean.AudioBean;
import com.fentedor.core.ui.view.RecordImageView;
import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import common.dialog.LoadViewDialog;

import java.io.File;

public class RecordDialogFragment extends DialogFragment implements RecordImageView.RecordEventListener {

    private RecordImageView ivRecord;
    private AudioBean audioBean;
    private OnGetRecordUrlListener onGetRecordUrlListener;
    private LoadViewDialog loadViewDialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.hybird_record_dialog);
        dialog.setCanceledOnTouchOutside(true); // Cancel outside the dialog
        initView(dialog);
        // The window attributes are changed after the content is set, pinning the dialog to the
        // bottom edge at full screen width.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp); // Set the width of the dialog to always match the window.
        return dialog;
    }

    private void initView(Dialog dialog) {
        ivRecord = (RecordImageView) dialog.findViewById(R.id.ivRecord);
        ivRecord.setRecordEventListener(this);
        // Recordings are written under the audio path that DataManager supplies.
        ivRecord.setAudioPath(DataManager.getInstance(getActivity()).getAudioPath());
    }

    @Override
    public void onFinishedRecord(String filePath, int secs) {
        // Kept in a field so the upload callback can read the duration later, and each finished
        // recording replaces it.
        audioBean = new AudioBean();
        audioBean.setLocalAudioPath(filePath);
        audioBean.setDuration(secs);
        uploadRecordFile(audioBean.getLocalAudioPath());
    }

    private void uploadRecordFile(String recordFilePath) {
        File file = new File(recordFilePath);
        RequestParams params = new RequestParams();
        // The server receives the suffix, a type label and the file itself as form fields.
        params.put("suffix", "amr");
        params.put("type", "语音");
        params.put("file", file);
        HttpUtil.getInstance().httPost(Urls.UPLOAD_REFRERRAL_VOICE, params, new ParseCallBack<String>() {
                    @Override
                    public void onBefore(int id) {
                        super.onBefore(id);
                        showLoadView();
                    }

                    @Override
                    public void onSuccess(String bean, ResponseCode code, int id) {
                        // An empty response body skips the listener, but onAfter still hides the
                        // loading dialog.
                        if (!StringUtil.isEmpty(bean)) {
                            AudioBean acceptBean = new AudioBean();
                            // The remote path is read from the response by
                            // JsonUtils.getUploadFile, and the duration comes from the local
                            // recording.
                            acceptBean.setAudioPath(JsonUtils.getUploadFile(bean));
                            acceptBean.setDuration(audioBean.getDuration());
                            onGetRecordUrlListener.getRecordBean(acceptBean);
                        }
                    }

                    @Override
                    public void onFailure(ResponseCode code, int id) {
                        // On failure the user only sees the response code's message as a toast.
                        ToastUtil.showMessage(code.getMsg());
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        hideLoadView();
                    }
                }, "refuse_refrerral_activity", 39
        );
    }

    public interface OnGetRecordUrlListener {
        void getRecordBean(AudioBean audioBean);
    }

    public void setOnGetRecordUrlListener(OnGetRecordUrlListener onGetRecordUrlListener) {
        this.onGetRecordUrlListener = onGetRecordUrlListener;
    }

    /**
     * Created on first use and cancelable, so the user can back out of the wait.
     */
    public void showLoadView() {
        if (loadViewDialog == null) {
            loadViewDialog = new LoadViewDialog(getActivity());
            loadViewDialog.setCancelable(true);
        }
        loadViewDialog.show();
    }

    public void hideLoadView() {
        if (loadViewDialog != null) {
            loadViewDialog.dismiss();
            // Set to null so the next upload creates a fresh dialog.
            loadViewDialog = null;
        }
    }
}
