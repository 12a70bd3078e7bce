package com.fentedor.medidoctorcbd.adapter;

/**
 * Told how many phone contacts are ticked in ContactsAdapter.
 */
public interface ContactSelectListener {

    void onSelectedCountChanged(int selected);
}
