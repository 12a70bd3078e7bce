/*
 * Opens the details screen of the tapped recommended patient and passes the patient's id under the
 * "id" extra.
 */
package com.fentedor.medidoctorcbd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fentedor.medidoctorcbd.bean.User;

import java.lang.ref.WeakReference;

/**
 * Tap on a recommended patient: opens the patient's details.
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {

    private final WeakReference<RecommendUserActivity> ref;

    ListItemClickListener(RecommendUserActivity activity) {
        ref = new WeakReference<>(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RecommendUserActivity activity = ref.get();
        // The item is read through the parent's adapter, so it is the one behind the tapped row.
        Object item = parent.getItemAtPosition(position);
        // A row whose item is not a User, or a tap after the screen is gone, does nothing.
        if (activity != null && item instanceof User) {
            Bundle extras = new Bundle();
            extras.putString("id", ((User) item).id);
            activity.openActivity(UserPersonalDetailsActivity.class, extras);
        }
    }
}
