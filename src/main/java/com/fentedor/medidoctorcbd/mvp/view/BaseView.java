/*
 * Shared contract for views that show and hide a progress dialog.
 */
package com.fentedor.medidoctorcbd.mvp.view;

public interface BaseView {

    void showDialog();
    void hideDialog();

}
