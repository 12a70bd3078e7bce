/*
 * Binds each notification record to a row of item_edu_record_list, showing the notification text
 * as the title, the patient count inside fixed wording, and the value returned by getCreated.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.support.annotation.Nullable;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.BaseRecyclerViewAdapter;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerAdapterHelper;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.NotificationRecordBean;

import common.xrecyclerView.XRecyclerView;

import java.util.List;

public class NotificationRecordAdapeter extends BaseRecyclerViewAdapter<NotificationRecordBean> {


    public NotificationRecordAdapeter(XRecyclerView xRecyclerView, @Nullable List<NotificationRecordBean> data) {
        super(xRecyclerView,data, R.layout.item_edu_record_list);
    }

    @Override
    public void convert(RecyclerAdapterHelper recyclerAdapterHelper, NotificationRecordBean notificationRecordBean, int i, boolean b) {
        recyclerAdapterHelper.setText(R.id.tvTitle, notificationRecordBean.getNotification());
        // The count is wrapped in fixed Chinese text, so a count of 5 displays as 通知对象:5人.
        recyclerAdapterHelper.setText(R.id.tvEduCount, "通知对象:" +notificationRecordBean.getPatientCount()+"人");
        recyclerAdapterHelper.setText(R.id.tvData, notificationRecordBean.getCreated());
    }
}
