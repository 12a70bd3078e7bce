package com.fentedor.medidoctorcbd.dialog;

/**
 * Answer of OptionDialog: the chosen option or the typed text.
 */
public interface SymptomCallback {

    void onOptionPicked(String result);
}
