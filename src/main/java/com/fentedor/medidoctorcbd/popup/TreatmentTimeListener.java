package com.fentedor.medidoctorcbd.popup;

/**
 * Answer of TreatmentTimePopup: the chosen date as "yyyy-MM-dd".
 */
public interface TreatmentTimeListener {

    void onTreatmentTimeSet(String text);
}
