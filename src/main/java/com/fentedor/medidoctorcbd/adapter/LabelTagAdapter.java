/*
 * Turns each label string into a view for a FlowLayout. getView inflates a new item_label layout
 * on every call and writes the string into its tvLabel view. The list is handed to the TagAdapter
 * base and is also kept in the data field, together with the context.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;

import common.flowlayout.FlowLayout;
import common.flowlayout.TagAdapter;

import java.util.List;

public class LabelTagAdapter extends TagAdapter<String> {
    private List<String> data;
    private Context context;
    private LayoutInflater inflater;

    public LabelTagAdapter(Context context, List<String> data) {
        super(data);
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        View view = inflater.inflate(R.layout.item_label, null);
        TextView tv = (TextView) view.findViewById(R.id.tvLabel);
        tv.setText(s);
        return view;
    }
}
