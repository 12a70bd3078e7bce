/*
 * Builds a full-width popup in code, with a date picker above a confirm button on a white column.
 * Tapping confirm closes the popup and then, if setListener has supplied a listener, reads the
 * picker's year, month and day into zero-padded text for that listener.
 */
package com.fentedor.medidoctorcbd.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.Locale;

/**
 * Bottom popup for the treatment date of a referral; dates before today cannot be chosen.
 */
public class TreatmentTimePopup extends PopupWindow {

    private final DatePicker datePicker;
    private TreatmentTimeListener listener;

    public TreatmentTimePopup(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        datePicker = new DatePicker(context);
        // The lower bound sits one second before the moment the popup is built, and the picker
        // offers days from that point on.
        datePicker.setMinDate(System.currentTimeMillis() - 1000);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes on confirm whether or not a listener is set.
                dismiss();
                if (listener != null) {
                    // DatePicker months are zero-based, hence the +1, so month index 0 with day 9
                    // ends in "-01-09".
                    listener.onTreatmentTimeSet(String.format(Locale.CHINA, "%04d-%02d-%02d",
                            datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                }
            }
        });
        root.addView(datePicker);
        root.addView(confirm);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, together with the transparent background drawable set
        // below, let a touch outside the popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setListener(TreatmentTimeListener listener) {
        this.listener = listener;
    }
}
