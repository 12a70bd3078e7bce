package com.fentedor.medidoctorcbd.popup;

/**
 * Answer of the specialist home's "more" menu: the title of the chosen entry.
 */
public interface SpecialtyActionListener {

    void onMenuItemSelected(String title);
}
