package com.fentedor.medidoctorcbd.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * View holder for plain list adapters: finds a child of a row by id once and keeps it in the
 * row's tag, so a recycled row finds it again without searching.
 */
public class ViewHolder {

    private ViewHolder() {
    }

    /**
     * The child of row with the given id, typed as the caller expects; null if there is none.
     * The row's tag is used for the cache, so it must not be set to anything else.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View row, int id) {
        SparseArray<View> holder;
        Object tag = row.getTag();
        if (tag instanceof SparseArray) {
            holder = (SparseArray<View>) tag;
        } else {
            holder = new SparseArray<>();
            row.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = row.findViewById(id);
            if (child != null) {
                holder.put(id, child);
            }
        }
        return (T) child;
    }
}
