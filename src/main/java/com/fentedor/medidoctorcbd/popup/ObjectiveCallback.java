package com.fentedor.medidoctorcbd.popup;

/**
 * Answer of ObjectListPopup: the chosen entry.
 */
public interface ObjectiveCallback {

    void onObjectiveSelected(String text);
}
