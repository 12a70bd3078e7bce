package com.fentedor.medidoctorcbd.activity;

import android.view.View;
import android.widget.AdapterView;

import java.lang.ref.WeakReference;

/**
 * Tap on a certificate picture of the certificate upload screen: remembers which one and offers
 * the camera or the gallery for it.
 */
class IdentityImageItemClickListener implements AdapterView.OnItemClickListener {

    private final WeakReference<IndentityImage2Activity> ref;

    IdentityImageItemClickListener(IndentityImage2Activity activity) {
        ref = new WeakReference<>(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IndentityImage2Activity activity = ref.get();
        if (activity != null) {
            activity.mPosition = position;
            activity.mAvatarPresenter.show();
        }
    }
}
