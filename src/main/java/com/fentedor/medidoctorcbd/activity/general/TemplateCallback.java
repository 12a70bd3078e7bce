package com.fentedor.medidoctorcbd.activity.general;

import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * Answer with the report templates (data.template, a list of sentences): they become the
 * screen's suggestions and the first one is put into the text field.
 */
class TemplateCallback implements RequestCallback {

    private final WeakReference<ApplyCollaborateActivity> ref;

    TemplateCallback(ApplyCollaborateActivity activity) {
        ref = new WeakReference<>(activity);
    }

    @Override
    public void onResponse(boolean success, String response, int requestId) {
        ApplyCollaborateActivity activity = ref.get();
        if (activity == null) {
            return;
        }
        if (success) {
            activity.sentences.clear();
            activity.sentences.addAll(JsonParser.parseTemplates(response));
            activity.showNextSentence();
        } else {
            ToastUtil.showMessage(JsonParser.getErrorMessage(response));
        }
    }
}
