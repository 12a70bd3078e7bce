package com.fentedor.medidoctorcbd.activity;

import java.lang.ref.WeakReference;

/**
 * Runs the splash screen's next step after its short delay, unless the screen is gone.
 */
class SplashDelayTask implements Runnable {

    private final WeakReference<StartingActivity> ref;

    SplashDelayTask(StartingActivity activity) {
        ref = new WeakReference<>(activity);
    }

    @Override
    public void run() {
        StartingActivity activity = ref.get();
        if (activity != null && !activity.isFinishing()) {
            activity.navigateNext();
        }
    }
}
