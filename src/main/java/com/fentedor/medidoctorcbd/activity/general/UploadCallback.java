package com.fentedor.medidoctorcbd.activity.general;

import com.fentedor.medidoctorcbd.bean.RecordBean;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.old.JsonUtils;

import java.lang.ref.WeakReference;

/**
 * Answer to uploading one voice clip of the report: the clip keeps its uploaded address and is
 * marked uploaded, or marked failed so it can be sent again.
 */
class UploadCallback implements RequestCallback {

    private final WeakReference<ApplyCollaborateActivity> ref;
    private final RecordBean record;

    UploadCallback(ApplyCollaborateActivity activity, RecordBean record) {
        ref = new WeakReference<>(activity);
        this.record = record;
    }

    @Override
    public void onResponse(boolean success, String response, int requestId) {
        ApplyCollaborateActivity activity = ref.get();
        if (activity == null) {
            return;
        }
        if (success) {
            record.setUrl(JsonUtils.getUploadRecording(response));
        }
        activity.updateRecordState(record, success);
    }
}
