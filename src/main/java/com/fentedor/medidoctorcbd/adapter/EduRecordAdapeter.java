/*
 * Binds education-record rows of an XRecyclerView with the record's description, the number of
 * patients it reached and its creation time.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.support.annotation.Nullable;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.BaseRecyclerViewAdapter;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerAdapterHelper;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.EduRecordBean;

import common.xrecyclerView.XRecyclerView;

import java.util.List;

public class EduRecordAdapeter extends BaseRecyclerViewAdapter<EduRecordBean> {
    public EduRecordAdapeter( XRecyclerView recyclerView, @Nullable List<EduRecordBean> data) {
        super(recyclerView, data, R.layout.item_edu_record_list);
    }

    @Override
    public void convert(RecyclerAdapterHelper helper, EduRecordBean item, int position, boolean isScrolling) {
        helper.setText(R.id.tvTitle,item.getPropagandaEducationDescription());
        // The count is wrapped in a fixed label, so a count of 3 shows as 宣教对象:3人.
        helper.setText(R.id.tvEduCount,"宣教对象:"+item.getPatientCount()+"人");
        helper.setText(R.id.tvData,item.getCreated());
    }
}
