/*
 * Shows the name of each service item, one per row.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.fentedor.maxim.adapter.listviewBaseAdapter.AdapterHelper;
import com.fentedor.maxim.adapter.listviewBaseAdapter.EnhancedQuickAdapter;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.ServiceItemsBean;

import java.util.List;

/**
 * 服务项目列表的适配器
 */

public class ServiceItemAdapter extends EnhancedQuickAdapter<ServiceItemsBean> {

    /**
     * The list is passed on to the base adapter as given, with no null check here.
     */
    public ServiceItemAdapter(Context context, @Nullable List<ServiceItemsBean> data) {
        super(context, data, R.layout.service_items_item);
    }

    @Override
    protected void convert(AdapterHelper helper, ServiceItemsBean item, boolean panding) {
        helper.setText(R.id.tvServiceItemName, item.getName());
    }
}
