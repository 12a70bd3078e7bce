/*
 * An item listener for patient lists: it opens UserPersonalDetailsActivity for the tapped User and
 * passes the user's id under the key "id". The fragment is held weakly, so the list's listener
 * does not keep a destroyed fragment in memory.
 */
package com.fentedor.medidoctorcbd.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fentedor.medidoctorcbd.activity.UserPersonalDetailsActivity;
import com.fentedor.medidoctorcbd.bean.User;

import java.lang.ref.WeakReference;

/**
 * Tap on a patient of the patient lists: opens the patient's details.
 */
class PatientItemClickListener implements AdapterView.OnItemClickListener {

    private final WeakReference<com.fentedor.medidoctorcbd.base.BaseFragment> ref;

    PatientItemClickListener(com.fentedor.medidoctorcbd.base.BaseFragment fragment) {
        ref = new WeakReference<>(fragment);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        com.fentedor.medidoctorcbd.base.BaseFragment fragment = ref.get();
        Object item = parent.getItemAtPosition(position);
        // Ignores taps after the fragment is gone or detached from its activity. Also ignores
        // items that are not a User, such as header or footer rows that getItemAtPosition can
        // return.
        if (fragment != null && fragment.getActivity() != null && item instanceof User) {
            Bundle extras = new Bundle();
            extras.putString("id", ((User) item).id);
            fragment.openActivity(UserPersonalDetailsActivity.class, extras);
        }
    }
}
