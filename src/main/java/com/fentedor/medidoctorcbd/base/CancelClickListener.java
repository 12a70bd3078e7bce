package com.fentedor.medidoctorcbd.base;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/**
 * Cancel in the web page's picture dialog: the page's pending file request is answered with no
 * file, so the page can ask again.
 */
class CancelClickListener implements DialogInterface.OnClickListener {

    private final WeakReference<BaseWebViewActivity> ref;

    CancelClickListener(BaseWebViewActivity activity) {
        ref = new WeakReference<>(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        BaseWebViewActivity activity = ref.get();
        if (activity == null) {
            return;
        }
        if (activity.uploadMessage != null) {
            activity.uploadMessage.onReceiveValue(null);
            activity.uploadMessage = null;
        }
        if (activity.uploadMessageAboveL != null) {
            activity.uploadMessageAboveL.onReceiveValue(null);
            activity.uploadMessageAboveL = null;
        }
    }
}
