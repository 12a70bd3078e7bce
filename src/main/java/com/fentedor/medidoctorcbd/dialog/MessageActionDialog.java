/*
 * A plain Dialog whose view is built in code in onCreate: a white vertical column holding two
 * buttons. Each button hands its choice to the OnActionListener, which is then responsible for
 * closing the dialog. When no listener is set, the button closes the dialog itself.
 */
package com.fentedor.medidoctorcbd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Long-press menu of a message: delete it or cancel.
 */
public class MessageActionDialog extends Dialog {

    /**
     * The chosen action.
     */
    public interface OnActionListener {
        void onDelete();

        void onCancel();
    }

    private OnActionListener listener;

    public MessageActionDialog(Context context) {
        super(context);
        // Must run before setContentView, which happens later in onCreate; Android refuses window
        // features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(button("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the dialog stays open, and the listener has to dismiss it.
                if (listener != null) {
                    listener.onDelete();
                } else {
                    dismiss();
                }
            }
        }));
        root.addView(button("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                } else {
                    dismiss();
                }
            }
        }));
        // Full width and wrapped height, so the column spans the window but is only as tall as its
        // two buttons.
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private Button button(String text, View.OnClickListener click) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(click);
        return button;
    }
}
