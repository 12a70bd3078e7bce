/*
 * Presenter contract with one start method, which begins the presenter's work.
 */
package com.fentedor.medidoctorcbd.ui.base;

public interface BasePresenter {
    void start();
}
