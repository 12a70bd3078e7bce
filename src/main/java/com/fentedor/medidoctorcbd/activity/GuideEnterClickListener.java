/*
 * Leaves the guide for the login screen when the guide's enter button is tapped.
 */
package com.fentedor.medidoctorcbd.activity;

import android.content.Intent;
import android.view.View;

import com.fentedor.medidoctorcbd.ui.login.LoginActivity;

import java.lang.ref.WeakReference;

/**
 * "Enter" on the last guide page: opens the login screen and closes the guide.
 */
class GuideEnterClickListener implements View.OnClickListener {

    private final WeakReference<GuideViewActivity> ref;

    GuideEnterClickListener(GuideViewActivity activity) {
        ref = new WeakReference<>(activity);
    }

    @Override
    public void onClick(View v) {
        GuideViewActivity activity = ref.get();
        if (activity == null) {
            return;
        }
        // The login screen is started before close(), so the guide is still in the stack while
        // login opens.
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.close();
    }
}
