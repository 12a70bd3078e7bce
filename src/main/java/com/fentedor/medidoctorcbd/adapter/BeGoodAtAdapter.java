/*
 * Lists SpecialtyBean items with item_begood_list in one of two modes, fixed by type at
 * construction. Mode 1 is single choice by position: the row at index gets a white background, the
 * others background_bg, and getSelectId returns that row's id. Mode 2 is multiple choice driven by
 * each bean's select flag: a check icon shows on selected beans, and getSelectItem collects them.
 * setIndex only stores the position, so the highlight moves only after the adapter is redrawn.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.maxim.adapter.listviewBaseAdapter.AdapterHelper;
import com.fentedor.maxim.adapter.listviewBaseAdapter.EnhancedQuickAdapter;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.SpecialtyBean;

import java.util.ArrayList;
import java.util.List;

public class BeGoodAtAdapter extends EnhancedQuickAdapter<SpecialtyBean> {

    private int type;
    private int index = 0;
    /**
     * The constructor's list, read directly by getSelectId and getSelectItem.
     */
    private List<SpecialtyBean> lists = null;
    
    public BeGoodAtAdapter(Context context, List<SpecialtyBean> list,int type) {
        super(context, list, new int[]{R.layout.item_begood_list});
        this.lists = list;
        this.type=type;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns "" when the adapter is empty; otherwise index must be inside the list, since
     * setIndex does not check its range.
     */
    public String getSelectId() {
        String id = "";
        if (getCount() > 0) {
            id = lists.get(index).getId();
        }
        return id;
    }
    
    /**
     * Builds a new list of beans whose select flag is true, in list order; it is empty when none
     * are selected.
     */
    public List<SpecialtyBean> getSelectItem(){
    	List<SpecialtyBean> data=new ArrayList<>();
		for (SpecialtyBean bean : lists) {
			if (bean.getSelect()) {
				data.add(bean);
			}
		}
		return data;
    }
    
    @Override
    protected void convert(AdapterHelper helper, SpecialtyBean item, boolean isScrolling) {
    	LinearLayout llBg=(LinearLayout)helper.getItemView().findViewById(R.id.llBg);
    	TextView tvName=(TextView)helper.getItemView().findViewById(R.id.tvName);
    	ImageView ivSelect=(ImageView)helper.getItemView().findViewById(R.id.ivSelect);
    	tvName.setText(item.getName());
    	// A type other than 1 or 2 sets only the name text.
    	switch (type) {
		case 1:
			ivSelect.setVisibility(View.GONE);
			// With index 2, only the third row is white and the rest use background_bg.
			if (index == helper.getPosition()) {
				llBg.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
	        } else {
	        	llBg.setBackgroundColor(ContextCompat.getColor(context, R.color.background_bg));
	        }
			break;
		case 2:
			llBg.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
			tvName.setTextColor(ContextCompat.getColor(context, R.color.color_B4_4A4A4A));
			if (item.getSelect()) {
				ivSelect.setVisibility(View.VISIBLE);
			}else {
				ivSelect.setVisibility(View.GONE);
			}
			break;
		}
    }

}
