/*
 * Recomputes the "characters left" label after each edit from the whole field length, so typing,
 * deleting and pasting all end on the same figure.
 */
package com.fentedor.medidoctorcbd.activity;

import android.text.Editable;
import android.text.TextWatcher;

import java.lang.ref.WeakReference;

/**
 * Keeps the share screen's "characters left" count (of 140) in step with the typed text.
 */
class CharCountWatcher implements TextWatcher {

    private static final int MAX_CHARS = 140;

    private final WeakReference<ShareContentActivity> ref;

    CharCountWatcher(ShareContentActivity activity) {
        ref = new WeakReference<>(activity);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        ShareContentActivity activity = ref.get();
        // A late edit does nothing once the screen is gone or has no count label.
        if (activity != null && activity.wordCountView != null) {
            // Example: 25 typed characters show 115, and 150 would show -10.
            activity.wordCountView.setText(String.valueOf(MAX_CHARS - s.length()));
        }
    }
}
