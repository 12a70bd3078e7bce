/*
 * Turns each string in the list handed to the TagAdapter base into a tag view for a FlowLayout.
 * Every call to getView inflates a new item_tag layout and writes the string into its tvName text
 * view, so tag views are never reused.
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

public class ItemLabelTagAdapter extends TagAdapter<String> {
    private LayoutInflater inflater;

    public ItemLabelTagAdapter(Context context, List<String> datas) {
        super(datas);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        View view = inflater.inflate(R.layout.item_tag, null);
        TextView tv = (TextView) view.findViewById(R.id.tvName);
        tv.setText(s);
        return view;
    }

    public void updateList(List<String> datas) {
        if (datas != null) {
            datas.clear();
        }
    }
}
