/*
 * Builds its whole view and its AlertDialog once, in the constructor. One instance can therefore
 * be set up again and shown many times, and the pickers keep their last position between shows.
 * The one-list setValues hides the second picker and both labels. The four-argument form shows the
 * second picker but leaves the labels as they are. On OK, deliver reads the displayed string of
 * each picker and passes either the first value alone or both values joined by "/" to the
 * callback.
 */
package com.fentedor.medidoctorcbd.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * Wheel picker for one value out of a list of numbers, or for two values (e.g. blood pressure
 * high/low) shown side by side with their labels. The answer is the value, or both joined with
 * "/", followed by nothing else; the unit is only shown.
 */
public class NumberPickerDialog2 {

    private final AlertDialog dialog;
    private final NumberPicker firstPicker;
    private final NumberPicker secondPicker;
    private final TextView firstLabel;
    private final TextView secondLabel;
    private final TextView unitView;
    /**
     * Set by whichever setValues ran last. It decides whether deliver adds the second value.
     */
    private boolean twoValues;
    private NumberPickerCallback listener;

    public NumberPickerDialog2(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER);
        firstLabel = new TextView(context);
        firstPicker = new NumberPicker(context);
        secondLabel = new TextView(context);
        secondPicker = new NumberPicker(context);
        unitView = new TextView(context);
        root.addView(firstLabel);
        root.addView(firstPicker);
        root.addView(secondLabel);
        root.addView(secondPicker);
        root.addView(unitView);
        // Until setValues or setLabels is called, only the first picker and the unit are visible.
        firstLabel.setVisibility(View.GONE);
        secondLabel.setVisibility(View.GONE);
        secondPicker.setVisibility(View.GONE);
        dialog = new AlertDialog.Builder(context)
                .setView(root)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        deliver();
                    }
                })
                .create();
    }

    public void setListener(NumberPickerCallback listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void setUnit(String unit) {
        // A null unit clears the text instead of failing.
        unitView.setText(unit == null ? "" : unit);
    }

    /**
     * Names shown before the first and the second picker.
     */
    public void setLabels(String first, String second) {
        firstLabel.setText(first);
        secondLabel.setText(second);
        // Labels shown here are hidden again if the one-list setValues is called afterwards.
        firstLabel.setVisibility(View.VISIBLE);
        secondLabel.setVisibility(View.VISIBLE);
    }

    /**
     * One picker over values, starting at defaultValue when it is among them.
     */
    public void setValues(List<String> values, String defaultValue) {
        twoValues = false;
        fill(firstPicker, values, defaultValue);
        secondPicker.setVisibility(View.GONE);
        secondLabel.setVisibility(View.GONE);
    }

    /**
     * Two pickers, each starting at its default when it is among its values.
     */
    public void setValues(List<String> first, List<String> second, String firstDefault, String secondDefault) {
        twoValues = true;
        fill(firstPicker, first, firstDefault);
        fill(secondPicker, second, secondDefault);
        secondPicker.setVisibility(View.VISIBLE);
    }

    private static void fill(NumberPicker picker, List<String> values, String defaultValue) {
        // A null or empty list becomes one blank entry, because a picker needs at least one value.
        // deliver then passes an empty string for that picker.
        String[] shown = values == null || values.isEmpty() ? new String[]{""} : values.toArray(new String[0]);
        // The old displayed values are cleared before the range changes. NumberPicker throws if
        // maxValue goes past the end of the array it is currently showing.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(shown.length - 1);
        picker.setDisplayedValues(shown);
        // Wrapping is off, so the wheel stops at the first and last values.
        picker.setWrapSelectorWheel(false);
        int index = 0;
        for (int i = 0; i < shown.length; i++) {
            // Example: values 60, 70 and 80 with default "70" start at index 1. A default that is
            // null or not in the list leaves index 0.
            if (shown[i].equals(defaultValue)) {
                index = i;
                break;
            }
        }
        picker.setValue(index);
    }

    private static String valueOf(NumberPicker picker) {
        String[] shown = picker.getDisplayedValues();
        // When displayed values are set, getValue is an index into them. fill always sets them, so
        // the plain-number branch applies only to a picker that was never filled.
        return shown == null ? String.valueOf(picker.getValue()) : shown[picker.getValue()];
    }

    private void deliver() {
        if (listener == null) {
            return;
        }
        String value = valueOf(firstPicker);
        if (twoValues) {
            // Example: with 120 chosen on the first wheel and 80 on the second, the callback gets
            // "120/80".
            value = value + "/" + valueOf(secondPicker);
        }
        listener.onNumberPicked(value);
    }
}
