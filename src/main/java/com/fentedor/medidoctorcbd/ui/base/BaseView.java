/*
 * View contract typed by its presenter, with loading, error, empty and network-error display
 * states.
 */
package com.fentedor.medidoctorcbd.ui.base;

public interface BaseView<T> {

    void setPresenter(T presenter);

    void showLoading(String msg);

    void hideLoading();

    void showError(String msg);

    void showEmpty(String msg);

    void showNetError();
}
