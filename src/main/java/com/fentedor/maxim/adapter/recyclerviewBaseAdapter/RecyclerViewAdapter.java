package com.fentedor.maxim.adapter.recyclerviewBaseAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items and a row layout. It keeps the list, reports row
 * clicks to an {@link OnItemClickListener} and tells {@link #convert} whether the list is
 * scrolling, so subclasses can skip heavy work during a fling.
 */
public abstract class RecyclerViewAdapter<T, H extends BaseRecyAdapterHelper> extends RecyclerView.Adapter<H> {

    /**
     * Told about a tap on a row, with the row's item and its position in this adapter's data.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Object data, int position);
    }

    protected Context context;
    protected List<T> data;
    protected final int[] layoutResIds;
    protected RecyclerView recyclerView;
    private boolean isScrolling;
    private OnItemClickListener onItemClickListener;

    public RecyclerViewAdapter(RecyclerView recyclerView, List<T> data, int... layoutResIds) {
        this(recyclerView.getContext(), recyclerView, data, layoutResIds);
    }

    /**
     * The given list is kept (not copied), so changes the caller makes to it show after a notify.
     */
    public RecyclerViewAdapter(Context context, RecyclerView recyclerView, List<T> data, int... layoutResIds) {
        this.context = context != null ? context : recyclerView.getContext();
        this.recyclerView = recyclerView;
        this.data = data == null ? new ArrayList<T>() : data;
        this.layoutResIds = layoutResIds;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView view, int newState) {
                    isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
                }
            });
        }
    }

    /** Creates the holder for a freshly inflated row. */
    protected abstract H createHelper(View itemView);

    /**
     * Fills one row.
     *
     * @param isScrolling true while the list is being dragged or flung
     */
    public abstract void convert(H helper, T item, int position, boolean isScrolling);

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(layoutResIds[0], parent, false);
        return createHelper(itemView);
    }

    @Override
    public void onBindViewHolder(H holder, final int position) {
        final T item = get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, item, position);
                }
            }
        });
        convert(holder, item, position, isScrolling);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public T get(int position) {
        return data.get(position);
    }

    public List<T> getDatas() {
        return data;
    }

    public void addAll(List<T> items) {
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void remove(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Replaces the content with the given items. Safe when items is the adapter's own list.
     */
    public void replaceAll(List<T> items) {
        List<T> copy = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
        data.clear();
        data.addAll(copy);
        notifyDataSetChanged();
    }
}
