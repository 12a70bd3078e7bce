/*
 * Binds a list of DiseaseHistory items to the platform two-line row layout, reusing recycled rows:
 * the first line gets getName and the second gets getStart.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.bean.DiseaseHistory;

import java.util.List;

/**
 * Rows of a patient's medical history: illness and since when.
 */
public class DiseaseHistoryAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<DiseaseHistory> histories;

    public DiseaseHistoryAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<DiseaseHistory> histories) {
        // The list is kept, not copied, and nothing is redrawn here; the rows change after
        // notifyDataSetChanged.
        this.histories = histories;
    }

    @Override
    public int getCount() {
        // No list yet means no rows.
        return histories == null ? 0 : histories.size();
    }

    @Override
    public DiseaseHistory getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row only gets its two texts replaced, which is why both are set on every
        // bind.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        DiseaseHistory history = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(history.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(history.getStart());
        return convertView;
    }
}
