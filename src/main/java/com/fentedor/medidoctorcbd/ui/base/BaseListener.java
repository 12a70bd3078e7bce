/*
 * Callbacks a listener implements to show and hide a loading indicator.
 */
package com.fentedor.medidoctorcbd.ui.base;

public interface BaseListener {
    void showLoading();
    void hideLoading();
}
