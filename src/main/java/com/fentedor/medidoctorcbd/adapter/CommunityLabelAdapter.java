/*
 * Turns each label string into a freshly inflated tag view for a flow layout, with the string
 * shown in its tvName text.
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

public class CommunityLabelAdapter extends TagAdapter<String> {

    private LayoutInflater inflater;

    public CommunityLabelAdapter(Context context, List<String> datas) {
        super(datas);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        // attachToRoot is false, so the view takes its layout params from the parent but is
        // returned unattached.
        View view = inflater.inflate(R.layout.item_community_label_list, parent, false);
        TextView tv = (TextView) view.findViewById(R.id.tvName);
        tv.setText(s);
        return view;
    }
}
