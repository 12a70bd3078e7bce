/*
 * Replays a past search by filling the search field and firing the field's search editor action,
 * so the screen's normal search handling runs.
 */
package com.fentedor.medidoctorcbd.activity;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;

import java.lang.ref.WeakReference;

/**
 * Tap on a past search: puts the words back into the search field and searches again.
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    private final WeakReference<SearchActivity> ref;

    HistoryItemClickListener(SearchActivity activity) {
        ref = new WeakReference<>(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchActivity activity = ref.get();
        // The size check skips positions that the history list does not hold.
        if (activity == null || position >= activity.historyList.size()) {
            return;
        }
        String keyword = activity.historyList.get(position);
        activity.searchInput.setText(keyword);
        // The cursor goes to the end of the restored words before the search fires.
        activity.searchInput.setSelection(keyword.length());
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
