/*
 * Lists hospitals by name in a filter list. Only the row whose position equals selectIndex is
 * highlighted, and every other row gets the normal text colour.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.fentedor.maxim.adapter.listviewBaseAdapter.AdapterHelper;
import com.fentedor.maxim.adapter.listviewBaseAdapter.EnhancedQuickAdapter;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.HospatilBean;

import java.util.List;

public class FilterHospitalAdapter extends EnhancedQuickAdapter<HospatilBean> {
    /**
     * At -1 no row is highlighted. setSelectIndex only stores the value, so rows keep their old
     * colours until the list is drawn again.
     */
    private int selectIndex = -1;

    public FilterHospitalAdapter(Context context, List<HospatilBean> data) {
        super(context, data, R.layout.item_filter_doctor_text_left);
    }

    public void setSelectIndex(int index){
        this.selectIndex=index;
    }

    public int getSelectIndex(){
        return this.selectIndex;
    }

    @Override
    protected void convert(AdapterHelper helper, HospatilBean item, boolean itemChanged) {
        helper.setText(R.id.tvName, item.getName());
        // Both branches set a colour, so a recycled row never keeps the highlight of another
        // position.
        if (selectIndex == helper.getPosition()){
            helper.setTextColor(R.id.tvName, ContextCompat.getColor(context,R.color.color_R2_D43E72));
        }else {
            helper.setTextColor(R.id.tvName, ContextCompat.getColor(context,R.color.color_B4_4A4A4A));
        }
    }
}
