/*
 * Writes the chosen gender, as a Chinese word, straight into the certification screen's user data
 * on each radio change.
 */
package com.fentedor.medidoctorcbd.activity;

import android.widget.RadioGroup;

import com.fentedor.medidoctorcbd.R;

import java.lang.ref.WeakReference;

/**
 * Gender choice of the certification form: keeps "男" or "女" on the doctor's data.
 */
class GenderCheckListener implements RadioGroup.OnCheckedChangeListener {

    private final WeakReference<IdentityConfirmActivity> ref;

    GenderCheckListener(IdentityConfirmActivity activity) {
        ref = new WeakReference<>(activity);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        IdentityConfirmActivity activity = ref.get();
        if (activity == null) {
            return;
        }
        // Any other id, including -1 when the group is cleared, leaves the earlier gender in
        // place.
        if (checkedId == R.id.maleRadio) {
            activity.mUserData.gender = "男";
        } else if (checkedId == R.id.femaleRadio) {
            activity.mUserData.gender = "女";
        }
    }
}
