package com.fentedor.medidoctorcbd.base;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/**
 * Choice in the web page's picture dialog: item 0 takes a photo, item 1 picks one from the
 * gallery. The page gets the picture in the screen's onActivityResult.
 */
class ImageChooseListener implements DialogInterface.OnClickListener {

    private final WeakReference<BaseWebViewActivity> ref;

    ImageChooseListener(BaseWebViewActivity activity) {
        ref = new WeakReference<>(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseWebViewActivity activity = ref.get();
        if (activity == null) {
            return;
        }
        if (which == 0) {
            activity.jsBridge.openCamera(activity);
        } else {
            activity.jsBridge.openGallery(activity);
        }
    }
}
