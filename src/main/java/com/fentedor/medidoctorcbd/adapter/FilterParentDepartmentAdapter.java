/*
 * Shows department names in a filter list and marks the row at selectIndex. The mode set through
 * setType decides how. Mode 1 changes both the text colour and the row background, white when
 * selected and grey otherwise. Mode 2 changes only the text colour.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;

import com.fentedor.maxim.adapter.listviewBaseAdapter.AdapterHelper;
import com.fentedor.maxim.adapter.listviewBaseAdapter.EnhancedQuickAdapter;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.DepartmentBean;

import java.util.List;

public class FilterParentDepartmentAdapter extends EnhancedQuickAdapter<DepartmentBean> {
    private int selectIndex = -1;
    /**
     * Stays 0 until setType is called. The switch matches only 1 and 2, so with 0 or any other
     * value no colour or background is set, and rows keep whatever they showed before.
     */
    private int type;

    public FilterParentDepartmentAdapter(Context context, List<DepartmentBean> data) {
        super(context, data, R.layout.item_filter_doctor_text_left);
    }

    public void setSelectIndex(int index) {
        this.selectIndex = index;
    }

    public int getSelectIndex() {
        return this.selectIndex;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(AdapterHelper helper, DepartmentBean item, boolean itemChanged) {
        helper.setText(R.id.tvName, item.getName());
        // The background is set on the container llContains, not on the text view.
        LinearLayout llContains = (LinearLayout) helper.getItemView().findViewById(R.id.llContains);
        switch (type) {
            case 1:
                if (selectIndex == helper.getPosition()) {
                    helper.setTextColor(R.id.tvName, ContextCompat.getColor(context, R.color.color_R2_D43E72));
                    llContains.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white));
                } else {
                    helper.setTextColor(R.id.tvName, ContextCompat.getColor(context, R.color.color_B4_4A4A4A));
                    llContains.setBackgroundColor(ContextCompat.getColor(context, R.color.color_B1_EAEAEA));
                }

                break;
            case 2:
                // The background is never set in this mode, so a row keeps the layout's background
                // unless it was bound earlier in mode 1.
                if (selectIndex == helper.getPosition()) {
                    helper.setTextColor(R.id.tvName, ContextCompat.getColor(context, R.color.color_R2_D43E72));
                } else {
                    helper.setTextColor(R.id.tvName, ContextCompat.getColor(context, R.color.color_B4_4A4A4A));
                }

                break;
        }

    }
}
