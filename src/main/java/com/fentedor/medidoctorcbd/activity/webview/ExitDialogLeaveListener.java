package com.fentedor.medidoctorcbd.activity.webview;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/**
 * "Leave" in the notice after a consultation request was sent: back to the home screen.
 */
class ExitDialogLeaveListener implements DialogInterface.OnClickListener {

    private final WeakReference<RefrerralWebViewActivity> ref;

    ExitDialogLeaveListener(RefrerralWebViewActivity activity) {
        ref = new WeakReference<>(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        RefrerralWebViewActivity activity = ref.get();
        if (activity != null) {
            activity.backToMain();
        }
    }
}
