package com.fentedor.medidoctorcbd.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.lang.ref.WeakReference;

/**
 * Button of the "permission refused" dialog: opens this app's page in the system settings, where
 * the permission can be granted, and closes the screen that needed it.
 */
class PermissionDialogListener implements DialogInterface.OnClickListener {

    private final WeakReference<Activity> ref;

    PermissionDialogListener(Activity activity) {
        ref = new WeakReference<>(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Activity activity = ref.get();
        if (activity == null) {
            return;
        }
        openAppSettings(activity);
        activity.finish();
    }

    static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no settings screen on this device
        }
    }
}
