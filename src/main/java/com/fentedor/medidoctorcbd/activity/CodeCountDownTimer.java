package com.fentedor.medidoctorcbd.activity;

import android.os.CountDownTimer;

import com.fentedor.medidoctorcbd.R;

import java.lang.ref.WeakReference;

/**
 * Locks the registration screen's "send code" button after a code went out, showing the seconds
 * left, and frees it when the time is up.
 */
class CodeCountDownTimer extends CountDownTimer {

    private final WeakReference<RegsiterActivity> ref;

    CodeCountDownTimer(RegsiterActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        ref = new WeakReference<>(activity);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        RegsiterActivity activity = ref.get();
        if (activity != null && activity.sendCodeButton != null) {
            activity.sendCodeButton.setEnabled(false);
            activity.sendCodeButton.setText(millisUntilFinished / 1000 + "秒后可重发");
        }
    }

    @Override
    public void onFinish() {
        RegsiterActivity activity = ref.get();
        if (activity != null && activity.sendCodeButton != null) {
            activity.sendCodeButton.setText(R.string.get_code);
            activity.sendCodeButton.setEnabled(true);
        }
    }
}
