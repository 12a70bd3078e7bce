package com.fentedor.medidoctorcbd.activity.general;

import android.app.Activity;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * Answer to sending the signing report: on success the screen says so and closes with RESULT_OK,
 * otherwise the server's message is shown.
 */
class SubmitCallback implements RequestCallback {

    private final WeakReference<ApplyCollaborateActivity> ref;

    SubmitCallback(ApplyCollaborateActivity activity) {
        ref = new WeakReference<>(activity);
    }

    @Override
    public void onResponse(boolean success, String response, int requestId) {
        ApplyCollaborateActivity activity = ref.get();
        if (activity == null) {
            return;
        }
        if (success) {
            ToastUtil.showMessage(R.string.hint_submit_success);
            activity.setResult(Activity.RESULT_OK);
            activity.closeWithAnimation();
        } else {
            ToastUtil.showMessage(JsonParser.getErrorMessage(response));
        }
    }
}
