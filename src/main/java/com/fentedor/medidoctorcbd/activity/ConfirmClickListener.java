/*
 * Handles the positive button of the post-call dialog: it closes the dialog, then asks the order
 * screen to finish the order it shows.
 */
package com.fentedor.medidoctorcbd.activity;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/**
 * "Resolved" after a call from the order screen: the service is finished.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {

    private final WeakReference<OrderDetailsActivity> ref;

    ConfirmClickListener(OrderDetailsActivity activity) {
        ref = new WeakReference<>(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        OrderDetailsActivity activity = ref.get();
        if (activity != null) {
            // The screen's orderAbstractId is read at click time.
            activity.finishOrder(activity.orderAbstractId);
        }
    }
}
