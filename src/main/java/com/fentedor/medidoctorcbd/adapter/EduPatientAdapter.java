/*
 * Fills RecyclerView rows of patients with a circular portrait and a name. A record flagged by
 * isMore stands for an add entry and shows a fixed add icon with no name instead.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.BaseRecyclerViewAdapter;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerAdapterHelper;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.PatientBean;

import common.wheelview.imageview.CircleImageView;

import java.util.List;

public class EduPatientAdapter extends BaseRecyclerViewAdapter<PatientBean> {

    public EduPatientAdapter(RecyclerView recyclerView, List<PatientBean> data) {
        super(recyclerView, data, R.layout.item_edu_patient_list);
    }

    @Override
    public void convert(RecyclerAdapterHelper helper, PatientBean item, int position, boolean isScrolling) {
        CircleImageView ivIcon = (CircleImageView) helper.getItemView().findViewById(R.id.ivIcon);
        TextView tvName = (TextView) helper.getItemView().findViewById(R.id.tvName);
        // The name is set to empty rather than left alone because a recycled row may still show an
        // earlier patient's name.
        if (item.isMore()) {
            ivIcon.setImageResource(R.drawable.icon_add_patient_svg);
            tvName.setText("");
        } else {
            ImageLoaderHelper.displayImage(item.getPortrait(), ivIcon,R.drawable.bg_touxiang);
            tvName.setText(item.getRealname());
        }
    }
}
