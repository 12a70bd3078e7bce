/*
 * Shows CollectionBean rows in item_symptom: a read-only value for most types and an edit box for
 * type 5. Typed text lives in inputValues keyed by position, not in the views, because rows are
 * recycled. getView refills the box from the map and moves one watcher, kept in the EditText's
 * tag, to the current position. setData never clears the map, so a new list keeps earlier texts
 * under the same positions.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.CollectionBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the symptom and vital-sign forms: each item's name and chosen value; an item of type 5
 * is typed straight into the row, and the typed texts are kept by row position
 * (getInputValues).
 */
public class SymptomAdapter extends BaseAdapter {

    private static final int TYPE_INPUT = 5;

    private final LayoutInflater inflater;
    private final Map<Integer, String> inputValues = new HashMap<>();
    private List<CollectionBean> items;

    public SymptomAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<CollectionBean> items) {
        this.items = items;
    }

    /**
     * The texts typed into type-5 rows, by row position.
     */
    public Map<Integer, String> getInputValues() {
        return inputValues;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CollectionBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_symptom, parent, false);
        }
        CollectionBean item = getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_symptom_name)).setText(item.getName());
        TextView valueView = (TextView) convertView.findViewById(R.id.txt_symptom_value);
        EditText input = (EditText) convertView.findViewById(R.id.edit_symptom_value);
        // The old watcher has to come off before setText. Otherwise the text set for this position
        // would fire a watcher still bound to the row's previous position and copy that text into
        // the wrong map entry.
        Object oldWatcher = input.getTag();
        if (oldWatcher instanceof TextWatcher) {
            input.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        if (item.getType() == TYPE_INPUT) {
            valueView.setVisibility(View.GONE);
            input.setVisibility(View.VISIBLE);
            String typed = inputValues.get(position);
            // The new watcher is added only after this setText, so filling the box does not write
            // back into the map. An empty string clears text left in a reused box.
            input.setText(typed == null ? "" : typed);
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text removes the key rather than storing "", so the map holds only
                    // rows that have something typed. For example, deleting the last character of
                    // row 3 drops key 3.
                    if (s.length() == 0) {
                        inputValues.remove(position);
                    } else {
                        inputValues.put(position, s.toString());
                    }
                }
            };
            input.addTextChangedListener(watcher);
            input.setTag(watcher);
        } else {
            input.setVisibility(View.GONE);
            valueView.setVisibility(View.VISIBLE);
            valueView.setText(item.getValue());
        }
        return convertView;
    }
}
