/*
 * After each edit, refreshes the report screen's length counter and sets the send button's enabled
 * state and background from whether real text is present.
 */
package com.fentedor.medidoctorcbd.activity.general;

import android.text.Editable;
import android.text.TextWatcher;

import com.fentedor.medidoctorcbd.R;

import java.lang.ref.WeakReference;

/**
 * Keeps the report screen's "typed/100" count current and lets the report be sent only when
 * something is typed.
 */
class TextChangeWatcher implements TextWatcher {

    private static final int MAX_LENGTH = 100;

    private final WeakReference<ApplyCollaborateActivity> ref;

    TextChangeWatcher(ApplyCollaborateActivity activity) {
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
        ApplyCollaborateActivity activity = ref.get();
        if (activity == null) {
            return;
        }
        // Example: 37 characters show "37/100". Spaces are counted, and so is text past 100.
        activity.countView.setText(s.length() + "/" + MAX_LENGTH);
        // Trimming makes a field of spaces alone count as empty, so the button stays disabled for
        // a blank report.
        boolean hasText = s.toString().trim().length() > 0;
        activity.submitButton.setEnabled(hasText);
        // The background drawable switches with the enabled state, so the button's look always
        // matches it.
        activity.submitButton.setBackgroundResource(hasText ? R.drawable.btn_blue : R.drawable.weizhuxiao);
    }
}
