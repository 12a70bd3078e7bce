/*
 * Builds one tag view per specialty for a flow layout, showing the specialty name followed by a
 * divider line.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.SpecialtyBean;

import common.flowlayout.FlowLayout;
import common.flowlayout.TagAdapter;

import java.util.List;

public class DoctorBeGoodTagAdapter extends TagAdapter<SpecialtyBean> {

    private LayoutInflater inflater;
    public DoctorBeGoodTagAdapter(Context context, List<SpecialtyBean> datas) {
        super(datas);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(FlowLayout parent, int position, SpecialtyBean specialtyBean) {
        View view = inflater.inflate(R.layout.item_doctor_begood_tag, parent, false);
        TextView tv = (TextView) view.findViewById(R.id.tvName);
        View line = (View) view.findViewById(R.id.viewLine);
        tv.setText(specialtyBean.getName());
        // The divider is hidden only on the last tag: with three specialties, positions 0 and 1
        // show a line and position 2 does not. Both branches set visibility explicitly.
        if(position == getCount()-1){
            line.setVisibility(View.GONE);
        }else{
            line.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
