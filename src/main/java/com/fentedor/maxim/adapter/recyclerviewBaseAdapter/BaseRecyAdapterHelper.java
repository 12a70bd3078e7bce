package com.fentedor.maxim.adapter.recyclerviewBaseAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * A RecyclerView view holder that caches the children of its item view by id.
 */
public class BaseRecyAdapterHelper extends RecyclerView.ViewHolder {

    protected final Context context;
    private final SparseArray<View> views = new SparseArray<>();

    public BaseRecyAdapterHelper(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * Returns the child with the given id, typed as the caller expects.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return (V) view;
    }
}
