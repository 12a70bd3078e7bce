package com.fentedor.maxim.adapter.recyclerviewBaseAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * An adapter whose rows are grouped under section headers, drawn by
 * {@link com.fentedor.maxim.adapter.recyclerviewBaseAdapter.header.StickyRecyclerHeadersDecoration}.
 * Consecutive rows with the same header id share one header; a negative id means no header.
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
