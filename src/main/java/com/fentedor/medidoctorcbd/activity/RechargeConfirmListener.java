package com.fentedor.medidoctorcbd.activity;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/**
 * "OK" of the wallet's withdrawal notice (no bank card yet): opens the bank-card screen.
 */
class RechargeConfirmListener implements DialogInterface.OnClickListener {

    private final WeakReference<PurseActivity> ref;

    RechargeConfirmListener(PurseActivity activity) {
        ref = new WeakReference<>(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PurseActivity activity = ref.get();
        if (activity != null) {
            LocalPrefs.setFromPurse(true);
            activity.openActivityForResult(AddBandCardActivity.class, null, 2);
        }
    }
}
