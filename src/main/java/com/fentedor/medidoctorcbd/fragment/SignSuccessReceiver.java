package com.fentedor.medidoctorcbd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;

import java.lang.ref.WeakReference;

/**
 * Hears "com.fentedor.doctor.sign.success" (a doctor was signed) and reloads the doctor list of
 * the screen that registered it, as a pull-to-refresh would.
 */
public class SignSuccessReceiver extends BroadcastReceiver {

    private final WeakReference<SwipeRefreshLayout.OnRefreshListener> ref;

    public SignSuccessReceiver(SwipeRefreshLayout.OnRefreshListener list) {
        ref = new WeakReference<>(list);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SwipeRefreshLayout.OnRefreshListener list = ref.get();
        if (list != null) {
            list.onRefresh();
        }
    }
}
