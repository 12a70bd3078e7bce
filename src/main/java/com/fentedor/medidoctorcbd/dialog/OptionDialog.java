package com.fentedor.medidoctorcbd.dialog;

import android.content.Context;
import android.text.InputType;

import java.util.List;

/**
 * Picks one of the given options, or, when none are given, asks for a line of text; the answer
 * goes to the SymptomCallback.
 */
public class OptionDialog extends ChoiceInputDialog {

    private SymptomCallback listener;

    public OptionDialog(Context context) {
        super(context);
    }

    public void setListener(SymptomCallback listener) {
        this.listener = listener;
    }

    public void setData(List<String> options) {
        setEntries(options);
    }

    @Override
    int inputType() {
        return InputType.TYPE_CLASS_TEXT;
    }

    @Override
    void deliver(String value) {
        if (listener != null) {
            listener.onOptionPicked(value);
        }
    }
}
