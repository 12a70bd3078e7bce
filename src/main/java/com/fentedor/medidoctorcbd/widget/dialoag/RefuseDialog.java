package com.fentedor.medidoctorcbd.widget.dialoag;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.utils.ScreenUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

/**
 * 拒绝回复理由dialog
 */

public class RefuseDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater inflater;
    private View view;
    private EditText ed_content;
    private TextView tv_tips;
    private TextView tv_send;
    private TextView tv_cancel;
    private InputMethodManager imm;
    private int dialogWidth;
    private int mScreentWidth;
    private static final int MAX_VALUE = 50;
    private RefuseSelectAble refuseSelectAble;
    private String content;


    public RefuseDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mScreentWidth = ScreenUtils.getScreenWidth(mContext);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        init();
    }


    private void init() {
        view = inflater.inflate(R.layout.item_dialog_refuse_layout, null);
        setContentView(view);
        ed_content = (EditText) view.findViewById(R.id.editText_content);
        ed_content.setFocusable(true);
        ed_content.setFocusableInTouchMode(true);
        ed_content.requestFocus();
        tv_tips = (TextView) view.findViewById(R.id.textView_tips);
        tv_tips.setText("0/" + MAX_VALUE);
        tv_send = (TextView) view.findViewById(R.id.tv_send);
        tv_send.setOnClickListener(this);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        ed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int text_num = s.length();
                tv_tips.setText(String.valueOf(text_num) + "/" + MAX_VALUE);
            }
        });
        dialogWidth = mScreentWidth / 9 * 7;
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = dialogWidth;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                content = ed_content.getText().toString().trim();
                if (StringUtil.isBlank(content)) {
                    ToastUtil.showMessage(R.string.refuse_reason);
                    return;
                }
                if (refuseSelectAble != null) {
                    refuseSelectAble.getReason(content);
                }
                if (imm != null) {
                    imm.hideSoftInputFromWindow(ed_content.getWindowToken(), 0);
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                if (imm != null) {
                    imm.hideSoftInputFromWindow(ed_content.getWindowToken(), 0);
                }
                dismiss();
                break;
            default:

                break;
        }
    }


    public void setRefuseSelectAble(RefuseSelectAble refuseSelectAble) {
        this.refuseSelectAble = refuseSelectAble;
    }

    public interface RefuseSelectAble {
        void getReason(String Reason);

    }
}
