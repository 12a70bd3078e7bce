package com.fentedor.medidoctorcbd.dialog;

/**
 * Answer of NumberPickerDialog: the chosen entries (joined with ",") or the typed number.
 */
public interface MultiChoiceDialog {

    void onListPicked(String result);
}
