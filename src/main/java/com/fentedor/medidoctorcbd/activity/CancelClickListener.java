package com.fentedor.medidoctorcbd.activity;

import android.content.DialogInterface;

/**
 * "Not resolved" after a call from the order screen: the order stays open.
 */
class CancelClickListener implements DialogInterface.OnClickListener {

    CancelClickListener(OrderDetailsActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
