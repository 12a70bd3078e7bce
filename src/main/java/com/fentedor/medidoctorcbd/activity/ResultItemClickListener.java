/*
 * Opens the details screen of the tapped search result and passes the patient's id under the "id"
 * extra.
 */
package com.fentedor.medidoctorcbd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fentedor.medidoctorcbd.bean.User;

import java.lang.ref.WeakReference;

/**
 * Tap on a found patient: opens the patient's details.
 */
class ResultItemClickListener implements AdapterView.OnItemClickListener {

    private final WeakReference<SearchActivity> ref;

    ResultItemClickListener(SearchActivity activity) {
        ref = new WeakReference<>(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchActivity activity = ref.get();
        // Stops when the search screen is already gone.
        if (activity == null) {
            return;
        }
        // The item is read through the parent's adapter, so a row whose item is not a User does
        // nothing.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof User) {
            Bundle extras = new Bundle();
            extras.putString("id", ((User) item).id);
            activity.openActivity(UserPersonalDetailsActivity.class, extras);
        }
    }
}
