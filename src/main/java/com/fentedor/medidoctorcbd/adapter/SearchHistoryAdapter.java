/*
 * Shows each saved search string as the name text of a row, reusing the patient search row layout.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;

import com.fentedor.maxim.adapter.listviewBaseAdapter.AdapterHelper;
import com.fentedor.maxim.adapter.listviewBaseAdapter.EnhancedQuickAdapter;
import com.fentedor.medidoctorcbd.R;

import java.util.List;

/**
 * 搜索历史适配器
 */

public class SearchHistoryAdapter extends EnhancedQuickAdapter<String> {

    public SearchHistoryAdapter(Context context, List<String> data) {
        super(context, data, R.layout.item_search_patient_list);
    }

    @Override
    protected void convert(AdapterHelper helper, String item, boolean panding) {
        helper.setText(R.id.tvName, item);
    }
}
