package com.fentedor.maxim.adapter.listviewBaseAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseAdapter over a list of items and a row layout. Rows are inflated once and recycled through
 * an {@link AdapterHelper}; subclasses fill a row in {@link #convert}.
 */
public abstract class EnhancedQuickAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> data;
    protected int[] layoutResIds;

    public EnhancedQuickAdapter(Context context, int... layoutResIds) {
        this(context, null, layoutResIds);
    }

    /**
     * The adapter holds its own copy of the given list; later changes go through add, addAll,
     * remove or replaceAll.
     */
    public EnhancedQuickAdapter(Context context, List<T> data, int... layoutResIds) {
        this.context = context;
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        this.layoutResIds = layoutResIds;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterHelper helper;
        if (convertView == null || !(convertView.getTag() instanceof AdapterHelper)) {
            View itemView = LayoutInflater.from(context).inflate(layoutResIds[0], parent, false);
            helper = new AdapterHelper(context, itemView);
        } else {
            helper = (AdapterHelper) convertView.getTag();
        }
        T item = getItem(position);
        // itemChanged tells the subclass that a recycled row showed a different item before.
        boolean itemChanged = helper.getAssociatedObject() == null
                || !helper.getAssociatedObject().equals(item);
        helper.setPosition(position);
        helper.setAssociatedObject(item);
        convert(helper, item, itemChanged);
        return helper.getItemView();
    }

    /**
     * Fills one row.
     *
     * @param itemChanged true when the row now shows a different item than on its last bind
     */
    protected abstract void convert(AdapterHelper helper, T item, boolean itemChanged);

    public List<T> getData() {
        return data;
    }

    public void add(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void remove(int index) {
        data.remove(index);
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
