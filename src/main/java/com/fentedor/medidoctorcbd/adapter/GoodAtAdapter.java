/*
 * Shows specialty names in a list whose item layout the caller supplies, and highlights the row at
 * selectIndex. That layout must contain a tvName text view, since convert writes to it.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.fentedor.maxim.adapter.listviewBaseAdapter.AdapterHelper;
import com.fentedor.maxim.adapter.listviewBaseAdapter.EnhancedQuickAdapter;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.SpecialtyBean;

import java.util.List;

public class GoodAtAdapter extends EnhancedQuickAdapter<SpecialtyBean> {
    /**
     * At -1 every row is unhighlighted, and rows only pick up a new value when they are bound
     * again.
     */
    private int selectIndex = -1;

    public GoodAtAdapter(Context context, List<SpecialtyBean> data, int... layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    protected void convert(AdapterHelper helper, SpecialtyBean item, boolean itemChanged) {
        helper.setText(R.id.tvName, item.getName());
        if (selectIndex == helper.getPosition()) {
            helper.setTextColor(R.id.tvName, ContextCompat.getColor(context, R.color.color_R2_D43E72));
        } else {
            helper.setTextColor(R.id.tvName, ContextCompat.getColor(context, R.color.color_B4_4A4A4A));
        }
    }

    public void setSelectIndex(int index) {
        this.selectIndex = index;
    }

    public int getSelectIndex() {
        return this.selectIndex;
    }

}
