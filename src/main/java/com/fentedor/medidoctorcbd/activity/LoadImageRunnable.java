package com.fentedor.medidoctorcbd.activity;

import java.lang.ref.WeakReference;

/**
 * Starts decoding the previewed picture once the preview screen is set up.
 */
class LoadImageRunnable implements Runnable {

    private final WeakReference<ImagePreviewActivity> ref;

    LoadImageRunnable(ImagePreviewActivity activity) {
        ref = new WeakReference<>(activity);
    }

    @Override
    public void run() {
        ImagePreviewActivity activity = ref.get();
        if (activity != null && !activity.isFinishing()) {
            activity.loadImage();
        }
    }
}
