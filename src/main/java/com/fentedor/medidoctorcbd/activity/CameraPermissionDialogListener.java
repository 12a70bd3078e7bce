package com.fentedor.medidoctorcbd.activity;

import android.app.Activity;
import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/**
 * Button of the avatar screen's "camera permission refused" dialog: opens this app's page in the
 * system settings; the avatar screen stays open.
 */
class CameraPermissionDialogListener implements DialogInterface.OnClickListener {

    private final WeakReference<Activity> ref;

    CameraPermissionDialogListener(Activity activity) {
        ref = new WeakReference<>(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Activity activity = ref.get();
        if (activity != null) {
            PermissionDialogListener.openAppSettings(activity);
        }
    }
}
