package com.fentedor.medidoctorcbd.activity;

import android.content.DialogInterface;

/**
 * "Cancel" of the wallet's withdrawal notice: only closes the notice.
 */
class RechargeCancelListener implements DialogInterface.OnClickListener {

    RechargeCancelListener(PurseActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
