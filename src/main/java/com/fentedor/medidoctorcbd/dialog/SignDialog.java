package com.fentedor.medidoctorcbd.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.bean.SignBean;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

/**
 * Signing request to another doctor: shows the template's title and the doctor's name and asks
 * for the reason, which goes to the SignCallBack. An empty reason is not sent.
 */
public class SignDialog {

    /**
     * Receives the typed reason.
     */
    public interface SignCallBack {
        void getReason(String content);
    }

    private final AlertDialog dialog;
    private final TextView titleView;
    private final TextView nameView;
    private final EditText reasonInput;
    private SignCallBack callBack;

    public SignDialog(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        nameView = new TextView(context);
        reasonInput = new EditText(context);
        reasonInput.setHint("请填写申请理由");
        root.addView(titleView);
        root.addView(nameView);
        root.addView(reasonInput);
        dialog = new AlertDialog.Builder(context)
                .setView(root)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        String reason = reasonInput.getText().toString().trim();
                        if (reason.isEmpty()) {
                            ToastUtil.showMessage("请填写申请理由");
                        } else if (callBack != null) {
                            callBack.getReason(reason);
                        }
                    }
                })
                .create();
    }

    public void setSignCallBack(SignCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Shows the template's title and the doctor's name (nothing for a null template).
     */
    public void setDialogContent(SignBean bean) {
        titleView.setText(bean == null || bean.getTitle() == null ? "" : bean.getTitle());
        nameView.setText(bean == null || bean.getName() == null ? "" : bean.getName());
    }

    public void show() {
        reasonInput.setText("");
        dialog.show();
    }
}
