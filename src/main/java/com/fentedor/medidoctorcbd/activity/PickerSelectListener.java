/*
 * Passes the reason chosen in the picker dialog to the order screen, which refuses its current
 * order with it.
 */
package com.fentedor.medidoctorcbd.activity;

import com.fentedor.medidoctorcbd.dialog.PickerDialog;

import java.lang.ref.WeakReference;

/**
 * Turns the order down with the reason picked on the order screen.
 */
class PickerSelectListener implements PickerDialog.OnSelectListener {

    private final WeakReference<OrderDetailsActivity> ref;

    PickerSelectListener(OrderDetailsActivity activity) {
        ref = new WeakReference<>(activity);
    }

    @Override
    public void onSelect(String value) {
        OrderDetailsActivity activity = ref.get();
        // A pick made after the screen is gone is dropped.
        if (activity != null) {
            activity.refuseOrder(activity.orderAbstractId, value);
        }
    }
}
