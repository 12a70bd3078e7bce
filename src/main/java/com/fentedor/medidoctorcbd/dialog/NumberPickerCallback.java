package com.fentedor.medidoctorcbd.dialog;

/**
 * Answer of NumberPickerDialog2: the picked value, or both values joined with "/".
 */
public interface NumberPickerCallback {

    void onNumberPicked(String number);
}
