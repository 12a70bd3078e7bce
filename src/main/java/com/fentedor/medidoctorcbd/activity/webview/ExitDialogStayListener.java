package com.fentedor.medidoctorcbd.activity.webview;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/**
 * "Stay" in the notice after a consultation request was sent: the page stays open, and the screen
 * goes back home the next time it comes to the front.
 */
class ExitDialogStayListener implements DialogInterface.OnClickListener {

    private final WeakReference<RefrerralWebViewActivity> ref;

    ExitDialogStayListener(RefrerralWebViewActivity activity) {
        ref = new WeakReference<>(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        RefrerralWebViewActivity activity = ref.get();
        if (activity != null) {
            activity.shouldReturnToMain = true;
        }
    }
}
