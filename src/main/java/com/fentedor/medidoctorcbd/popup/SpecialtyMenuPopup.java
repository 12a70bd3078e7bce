package com.fentedor.medidoctorcbd.popup;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Arrays;

/**
 * The specialist home's "more" menu: send the patient back to the general practitioner
 * ("转回全科") or discharge ("予以出院").
 */
public class SpecialtyMenuPopup extends ListPopup {

    private SpecialtyActionListener listener;

    public SpecialtyMenuPopup(Context context) {
        super(context, ViewGroup.LayoutParams.WRAP_CONTENT);
        setItems(Arrays.asList("转回全科", "予以出院"));
    }

    public void setActionListener(SpecialtyActionListener listener) {
        this.listener = listener;
    }

    @Override
    void onPicked(int position, String item) {
        if (listener != null) {
            listener.onMenuItemSelected(item);
        }
    }
}
