package com.fentedor.medidoctorcbd.widget.questionnaire.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Base of the questionnaire rows: inflates the row layout into the list (not attached) and keeps
 * the context, which subclasses may use while their constructor runs. Subclasses show one item in
 * {@link #bindData(Object)}.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    private final Context context;

    public BaseViewHolder(Context context, ViewGroup root, int layoutResId) {
        super(LayoutInflater.from(context).inflate(layoutResId, root, false));
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Shows the item of this row.
     */
    public abstract void bindData(Object o);
}
