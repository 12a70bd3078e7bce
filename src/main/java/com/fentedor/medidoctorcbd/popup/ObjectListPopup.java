package com.fentedor.medidoctorcbd.popup;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

/**
 * Bottom popup for choosing one of a referral's objectives or reasons.
 */
public class ObjectListPopup extends ListPopup {

    private ObjectiveCallback callback;

    public ObjectListPopup(Context context) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setCallback(ObjectiveCallback callback) {
        this.callback = callback;
    }

    /**
     * The entries to choose from; null shows none.
     */
    public void setData(List<String> entries) {
        setItems(entries);
    }

    @Override
    void onPicked(int position, String item) {
        if (callback != null) {
            callback.onObjectiveSelected(item);
        }
    }
}
