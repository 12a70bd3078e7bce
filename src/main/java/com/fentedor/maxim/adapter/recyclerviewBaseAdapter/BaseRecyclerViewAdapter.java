/*
 * Binds the generic RecyclerViewAdapter to RecyclerAdapterHelper as its holder type. Subclasses
 * only implement convert, and the adapter creates one helper per inflated row.
 */
package com.fentedor.maxim.adapter.recyclerviewBaseAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * The usual {@link RecyclerViewAdapter}: rows are held by a {@link RecyclerAdapterHelper}.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerViewAdapter<T, RecyclerAdapterHelper> {

    /**
     * The context is taken from the RecyclerView by the superclass.
     */
    public BaseRecyclerViewAdapter(RecyclerView recyclerView, List<T> data, int... layoutResIds) {
        super(recyclerView, data, layoutResIds);
    }

    public BaseRecyclerViewAdapter(Context context, RecyclerView recyclerView, List<T> data, int... layoutResIds) {
        super(context, recyclerView, data, layoutResIds);
    }

    @Override
    protected RecyclerAdapterHelper createHelper(View itemView) {
        return new RecyclerAdapterHelper(context, itemView);
    }
}
