/*
 * Shows a small wrap-content popup that displays one message at a time from a list and moves to
 * the next on each tap of its button. initData loads the messages and shows the first, and
 * changeText steps through the rest, wrapping around. Because it is outside-touchable, a tap
 * outside the window closes it.
 */
package com.fentedor.medidoctorcbd.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;

import java.util.ArrayList;

public class ReferralTipPopupWindow extends PopupWindow implements View.OnClickListener {
    private TextView tvMessage;
    private ArrayList<String> strList;
    private Button btnChange;
    private View mView;
    /**
     * The position in strList of the message the next tap shows. It stays 0 until initData
     * receives a non-empty list.
     */
    private int index;

    public ReferralTipPopupWindow(Context context) {
        super();
        strList = new ArrayList<>();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.item_popup_refrerral_tip_window, null, false);
        this.setContentView(mView);
        this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // The background is set together with setOutsideTouchable(true), so taps outside the popup
        // reach it and close it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        initView();
        update();
    }

    private void initView() {
        tvMessage = mView.findViewById(R.id.tvMessage);
        btnChange = mView.findViewById(R.id.btnChange);
        btnChange.setOnClickListener(this);
    }

    /**
     * Shows the first message at once and sets index so the next tap shows the second message.
     */
    public void initData(ArrayList<String> arrayList) {
        strList.clear();
        strList.addAll(arrayList);
        // An empty list clears strList but leaves the shown text and index unchanged, and
        // changeText then does nothing.
        if (strList.size() > 0) {
            tvMessage.setText(strList.get(0));
            index = 1;
        }
    }

    @Override
    public void onClick(View v) {
        // Only btnChange gets this listener, attached in initView.
        switch (v.getId()) {
            case R.id.btnChange:
                changeText();
                break;
        }
    }

    /**
     * index is the next message to show and wraps to 0 past the end. With three messages after
     * initData, taps show 1, 2, 0, 1.
     */
    private void changeText() {
        if (!strList.isEmpty()) {
            if (index >= strList.size()) {
                index = 0;
            }
            tvMessage.setText(strList.get(index));
            index++;
        }
    }
}
