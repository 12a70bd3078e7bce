/*
 * A Dialog with a title, a message and left and right text buttons, sized to 80 percent of the
 * screen width. The constructor calls show(), which runs onCreate and builds the views, so the
 * dialog is visible and its setters work as soon as it is constructed. Each button dismisses the
 * dialog and then calls its OnLeftClick or OnRightClick listener if one is set.
 */
package com.fentedor.medidoctorcbd.widget.dialoag;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;

/**
 * 通用提示对话框，带标题、消息和左右两个按钮
 */
public class NormalDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvLeft;
    private TextView tvRight;

    private OnLeftClick mLeftClick;
    private OnRightClick mRightClick;

    public NormalDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        // Showing here makes onCreate run before any setter; otherwise tvTitle and the other views
        // would still be null when the caller sets text.
        this.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.normal_dialog_layout, null);
        this.setContentView(view);
        //window样式
        Window dialogWindow = this.getWindow();
        // A transparent window background lets the inflated layout's own background show without
        // the default dialog frame.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics m = mContext.getResources().getDisplayMetrics();
        // Example: a 1080-pixel-wide screen gives an 864-pixel-wide dialog; only the width is
        // changed.
        lp.width = (int) (m.widthPixels * 0.8);
        // 把改变的设置进去
        dialogWindow.setAttributes(lp);
        // 初始化控件
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvMessage = (TextView) view.findViewById(R.id.tv_message);
        tvLeft = (TextView) view.findViewById(R.id.tv_left);
        tvRight = (TextView) view.findViewById(R.id.tv_right);
        // 注册控件
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                // The dialog closes before the listener runs; with no listener set, a click only
                // closes it.
                dismiss();
                if (mLeftClick != null) {
                    mLeftClick.setLeftOnClick();
                }
                break;
            case R.id.tv_right:
                dismiss();
                if (mRightClick != null) {
                    mRightClick.setRightOnClick();
                }
                break;
            default:
                break;
        }
    }

    public void setTitle(String title) {
        // Setting a title or message also forces its view visible, whatever visibility the layout
        // gave it.
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
    }

    @Override
    public void setTitle(int id) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(id);
    }

    public void setMessage(String message) {
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(message);
    }

    public void setMessage(int id) {
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(id);
    }

    /**
     * Only the listener changes; the button keeps its current text.
     */
    public void setOnLeftClick(OnLeftClick onLeftClick) {
        this.mLeftClick = onLeftClick;

    }

    /**
     * The resource-id variants always replace the button text, while the String variants keep the
     * current text when key is null.
     */
    public void setOnLeftClick(int id, OnLeftClick onLeftClick) {
        tvLeft.setText(id);
        this.mLeftClick = onLeftClick;
    }

    public void setOnLeftClick(String key, OnLeftClick onLeftClick) {
        if (key != null) {
            tvLeft.setText(key);
        }
        this.mLeftClick = onLeftClick;

    }

    public void setOnRightClick(OnRightClick onRightClick) {
        this.mRightClick = onRightClick;

    }

    public void setOnRightClick(int id, OnRightClick onRightClick) {
        tvRight.setText(id);
        this.mRightClick = onRightClick;
    }

    public void setOnRightClick(String key, OnRightClick onRightClick) {
        if (key != null) {
            tvRight.setText(key);
        }
        this.mRightClick = onRightClick;

    }


    /**
     * Called after a left-button click has already dismissed the dialog.
     */
    public interface OnLeftClick {
        public void setLeftOnClick();
    }

    public interface OnRightClick {
        public void setRightOnClick();
    }
}
