/*
 * Shows patients in an XRecyclerView as an avatar with a name, each row bound directly from its
 * PatientDetailsBean.
 */
package com.fentedor.medidoctorcbd.adapter;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.BaseRecyclerViewAdapter;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerAdapterHelper;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.PatientDetailsBean;

import common.xrecyclerView.XRecyclerView;

import java.util.List;

public class RecordDetailsAdapter extends BaseRecyclerViewAdapter<PatientDetailsBean> {

    public RecordDetailsAdapter(XRecyclerView recyclerView, List<PatientDetailsBean> data) {
        super(recyclerView, data, R.layout.item_edu_patient_list);
    }
    @Override
    public void convert(RecyclerAdapterHelper helper, PatientDetailsBean item, int position, boolean isScrolling) {
        // The portrait URL is passed for ivIcon together with the default patient avatar drawable.
        helper.setImageUrl(R.id.ivIcon, item.getPortrait(), R.drawable.ic_default_pat_avatar);
        helper.setText(R.id.tvName, item.getRealname());
    }
}
