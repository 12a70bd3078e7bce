/*
 * Shows SelectItemData entries in the platform's one-line list layout. Each row's text1 is set to
 * the entry's name field, and the position doubles as the item id.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.bean.SelectItemData;

import java.util.List;

/**
 * Rows of a choice sheet (PopupSelectItemDialog): one name per row.
 */
public class SelectItemAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<SelectItemData> items;

    public SelectItemAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the list itself; call notifyDataSetChanged after changing it.
     */
    public void setDatas(List<SelectItemData> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // Before setDatas, or after a null list, the count is 0, so getItem and getView are never
        // asked for a row.
        return items == null ? 0 : items.size();
    }

    @Override
    public SelectItemData getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform layout supplies the text1 view read below. A recycled row already has
            // that view, so only its text changes.
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).name);
        return convertView;
    }
}
