/*
 * Callback invoked through onDismiss with any object as its argument.
 */
package com.fentedor.medidoctorcbd.wheel.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
