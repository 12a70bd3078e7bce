/*
 * Builds a new dialog with a multi-line text field on every show. On OK it passes the trimmed text
 * to the ReferralActionListener. With no listener set, even a valid reason goes nowhere.
 */
package com.fentedor.medidoctorcbd.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.fentedor.medidoctorcbd.utils.ToastUtil;

/**
 * Refusing a referral: asks for the reason and hands it to the listener. An empty reason is not
 * accepted.
 */
public class ConfirmDialog {

    private final Context context;
    private ReferralActionListener listener;

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    public void setListener(ReferralActionListener listener) {
        this.listener = listener;
    }

    public void show() {
        final EditText input = new EditText(context);
        // The multi-line flag lets a longer reason wrap and hold line breaks.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        input.setHint("请填写拒绝理由");
        new AlertDialog.Builder(context)
                .setTitle("拒绝转诊")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String reason = input.getText().toString().trim();
                        if (reason.isEmpty()) {
                            // The button closes the dialog in either case, so an empty reason only
                            // shows the toast. The user must open the dialog again to enter a
                            // reason.
                            ToastUtil.showMessage("请填写拒绝理由");
                        } else if (listener != null) {
                            listener.onRefuse(reason);
                        }
                    }
                })
                .show();
    }
}
