/*
 * Lists team names for filtering; a click on a row passes that row's text to the listener set with
 * setOnItemClickListener. Nothing happens on click while no listener is set.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.view.View;

import com.fentedor.maxim.adapter.listviewBaseAdapter.AdapterHelper;
import com.fentedor.maxim.adapter.listviewBaseAdapter.EnhancedQuickAdapter;
import com.fentedor.medidoctorcbd.R;

import java.util.List;

/**
 * @描述 团队过滤的适配器
 */

public class TeamFilterAdapter extends EnhancedQuickAdapter<String> {

    private OnItemClickListener mOnItemClickListener;

    public TeamFilterAdapter(Context context, List<String> data) {
        super(context, data, R.layout.item_doctor_team_filter);
    }

    @Override
    protected void convert(AdapterHelper helper, String item, boolean panding) {
        helper.setText(R.id.tvName, item);
        // A new listener is set on each bind, so a reused view reports the text it now shows.
        helper.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(item);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives the clicked row's text exactly as displayed.
     */
    public interface OnItemClickListener {
        void onClick(String content);
    }
}
