package com.fentedor.medidoctorcbd.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Message 1 of the image preview: the decoded picture is ready; it is shown and the loading
 * spinner stops.
 */
class PreviewHandler extends Handler {

    private final WeakReference<ImagePreviewActivity> ref;

    PreviewHandler(ImagePreviewActivity activity) {
        super(Looper.getMainLooper());
        ref = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        ImagePreviewActivity activity = ref.get();
        if (msg.what != 1 || activity == null || activity.isFinishing()) {
            return;
        }
        activity.loadingView.clearAnimation();
        activity.loadingView.setVisibility(View.GONE);
        if (activity.bitmap != null) {
            activity.photoView.setImageBitmap(activity.bitmap);
        }
    }
}
