package com.fentedor.medidoctorcbd.widget.dialoag;

import android.content.Context;
import android.view.View;

import com.fentedor.medidoctorcbd.R;

import common.dialog.MaterialDialog;

/**
 * Ready-made dialogs of the current screens.
 */
public class DialogUtils {

    private DialogUtils() {
    }

    /**
     * Shows a "tips" dialog with the message and one confirm button that closes it. Returns the
     * dialog, already shown.
     */
    public static MaterialDialog showTipsDialog(Context context, int messageResId) {
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setTitle(R.string.tips);
        dialog.setMessage(messageResId);
        dialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }
}
