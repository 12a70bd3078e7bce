/*
 * Receives CropImage's save-progress messages and shows or hides the crop screen's progress bar;
 * other message codes are ignored.
 */
package com.fentedor.medidoctorcbd.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.fentedor.medidoctorcbd.view.photoview.CropImage;

import java.lang.ref.WeakReference;

/**
 * Shows the crop screen's progress bar while CropImage saves the cropped picture and hides it after.
 */
class CropHandler extends Handler {
    private final WeakReference<CropImageActivity> ref;

    CropHandler(CropImageActivity activity) {
        // Binding to the main looper keeps the view changes on the UI thread, whichever thread
        // sends the messages.
        super(Looper.getMainLooper());
        ref = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        CropImageActivity activity = ref.get();
        if (activity == null || activity.progressBar == null) {
            return;
        }
        if (msg.what == CropImage.MSG_SAVE_START) {
            activity.progressBar.setVisibility(View.VISIBLE);
        } else if (msg.what == CropImage.MSG_SAVE_DONE) {
            // INVISIBLE rather than GONE keeps the bar's space in the layout, so nothing shifts
            // when it hides.
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
