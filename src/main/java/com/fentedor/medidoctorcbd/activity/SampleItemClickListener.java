package com.fentedor.medidoctorcbd.activity;

import android.view.View;
import android.widget.AdapterView;

import java.lang.ref.WeakReference;

/**
 * Tap on a certificate picture slot of the certification form: remembers the slot and offers the
 * camera or the gallery for its picture.
 */
class SampleItemClickListener implements AdapterView.OnItemClickListener {

    private final WeakReference<IdentityConfirmActivity> ref;

    SampleItemClickListener(IdentityConfirmActivity activity) {
        ref = new WeakReference<>(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IdentityConfirmActivity activity = ref.get();
        if (activity != null) {
            activity.index = position;
            activity.mAvatarPresenter.show();
        }
    }
}
