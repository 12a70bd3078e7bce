package com.fentedor.medidoctorcbd.widget.dialoag;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.WithdrawalAmountBean;

public class WithdrawalDialog {

    private Dialog mDialog;
    private TextView tvWithdrawalPrice;
    private TextView tvTaxesPrice;
    private TextView tvActualPrice;
    private Button btnCancel;
    private Button btnWithdrawal;

    public WithdrawalDialog(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_withdraw, null);
        initView(view);
        mDialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (AppUtil.getDeviceWidth(context) * 0.8);
        dialogWindow.setAttributes(lp);
    }

    private void initView(View view) {
        tvWithdrawalPrice = view.findViewById(R.id.tvWithdrawalPrice);
        tvTaxesPrice = view.findViewById(R.id.tvTaxesPrice);
        tvActualPrice = view.findViewById(R.id.tvActualPrice);
        btnCancel = view.findViewById(R.id.btnCancel);
        btnWithdrawal = view.findViewById(R.id.btnWithdrawal);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setData(WithdrawalAmountBean amountBean){
        tvWithdrawalPrice.setText(amountBean.getInputPrice());
        tvTaxesPrice.setText(amountBean.getTallagePrice());
        tvActualPrice.setText(amountBean.getRealPrice());
    }

    public void setButtonWithdrawal(View.OnClickListener listener){
        btnWithdrawal.setOnClickListener(listener);
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
