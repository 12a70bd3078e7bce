package com.fentedor.medidoctorcbd.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Ends the guide's "press back again to exit" window when its delayed message arrives.
 */
class GuideExitHandler extends Handler {

    private final WeakReference<GuideViewActivity> ref;

    GuideExitHandler(GuideViewActivity activity) {
        super(Looper.getMainLooper());
        ref = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        GuideViewActivity activity = ref.get();
        if (activity != null) {
            activity.exitHintShown = false;
        }
    }
}
