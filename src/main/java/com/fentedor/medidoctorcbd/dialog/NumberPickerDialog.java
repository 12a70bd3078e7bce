package com.fentedor.medidoctorcbd.dialog;

import android.content.Context;
import android.text.InputType;

import java.util.List;

/**
 * Picks from the given entries (several when choice is enabled), or, when none are given, asks
 * for a number; the answer goes to the MultiChoiceDialog listener.
 */
public class NumberPickerDialog extends ChoiceInputDialog {

    private MultiChoiceDialog listener;

    public NumberPickerDialog(Context context) {
        super(context);
    }

    public void setListener(MultiChoiceDialog listener) {
        this.listener = listener;
    }

    public void setData(List<String> entries) {
        setEntries(entries);
    }

    /**
     * Lets several entries be chosen at once.
     */
    public void setChoiceEnabled(boolean enabled) {
        setMultiChoice(enabled);
    }

    @Override
    int inputType() {
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
    }

    @Override
    void deliver(String value) {
        if (listener != null) {
            listener.onListPicked(value);
        }
    }
}
