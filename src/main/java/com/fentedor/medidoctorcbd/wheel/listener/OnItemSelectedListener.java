package com.fentedor.medidoctorcbd.wheel.listener;

/**
 * Wheel item selected listener interface.
 */
public interface OnItemSelectedListener {
    /**
     * Callback method to be invoked when current item changed
     *
     * @param index the item index
     */
    void onItemSelected(int index);
}
