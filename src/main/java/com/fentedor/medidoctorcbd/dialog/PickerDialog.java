/*
 * Reads the refusal reasons from the string-array resource on each show and offers them as a
 * tappable list with a cancel button. A tap closes the dialog and passes the tapped string itself,
 * not its index, to the OnSelectListener.
 */
package com.fentedor.medidoctorcbd.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fentedor.medidoctorcbd.R;

/**
 * Picks the reason for turning an order down, out of the reasons in R.array.order_refuse_reasons;
 * the choice goes to the OnSelectListener.
 */
public class PickerDialog {

    /**
     * Receives the chosen entry.
     */
    public interface OnSelectListener {
        void onSelect(String value);
    }

    private final Context context;
    private OnSelectListener listener;

    public PickerDialog(Context context) {
        this.context = context;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Loaded on every show, so the list follows the current resources. The listener captures
        // this array, so which indexes the same list the user saw.
        final String[] reasons = context.getResources().getStringArray(R.array.order_refuse_reasons);
        new AlertDialog.Builder(context)
                .setItems(reasons, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener set, a tap just closes the list.
                        if (listener != null) {
                            listener.onSelect(reasons[which]);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
