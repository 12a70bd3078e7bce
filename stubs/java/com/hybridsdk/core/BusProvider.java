/* Stand-in for the hybrid WebView SDK (com.hybridsdk), which is not served: written from the app's call sites. */
package com.hybridsdk.core;

import com.fentedor.maxim.rxjava.rxbus.Bus;
import com.fentedor.maxim.rxjava.rxbus.RxBus;

/**
 * Event bus shared by the SDK and the app: the app's RxBus (post(tag, event), register,
 * unRegister).
 */
public class BusProvider {
    public static Bus getDefault() {
        return RxBus.getDefault();
    }
}
