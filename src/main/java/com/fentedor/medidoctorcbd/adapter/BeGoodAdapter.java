/*
 * Backs a list of SelectItemData rows in one of two modes fixed at construction. Type 1 highlights
 * the one row at index with a white background and grays the rest. Type 2 shows a check image on
 * every row whose isSelect flag is set. Callers supply rows with setDatas, then move the highlight
 * with setIndex or change the items' flags. They read the choice back through getSelectId or
 * getSelectItem.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.SelectItemData;

import java.util.ArrayList;
import java.util.List;

public class BeGoodAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<SelectItemData> lists;
    /**
     * Highlighted row for type 1 and the row getSelectId reads; it starts at the first row.
     */
    private int index = 0;
    /**
     * Display mode: 1 for single highlight, 2 for check marks; any other value leaves background
     * and check image as the layout or a recycled row set them.
     */
    private int type;

    public BeGoodAdapter(Context context, int type) {
        this.mContext = context;
        this.type = type;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list itself, so flag changes made on its items show on the next redraw.
     */
    public void setDatas(List<SelectItemData> list) {
        this.lists = list;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * Returns the id of the row at index, or an empty string when no rows are set; index is not
     * range-checked against the list.
     */
    public String getSelectId() {
        String	id="";
		if (lists!=null&&lists.size()>0){
			id = lists.get(index).id;
		}
		return	id;
    }
	
	/**
	 * Resets isSelect on every row, so a type 2 list shows no check marks after the next redraw.
	 */
	public void clearSelectFlag(){
		for(int i = 0 ; i < lists.size() ; i++){
			lists.get(i).isSelect = false;
		}
	}

    @Override
    public int getCount() {
        return lists != null ? lists.size() : 0;
    }

    /**
     * Collects the rows with isSelect set, in list order; when none are set the result is an empty
     * list.
     */
    public List<SelectItemData> getSelectItem() {
        List<SelectItemData> data = new ArrayList<>();
        for (SelectItemData itemData : lists){
            if (itemData.isSelect){
                data.add(itemData);
            }
        }
        return data;
    }
    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates and caches the three views only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_begood_list, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.text_name);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layout_bg);
            holder.select = (ImageView) convertView.findViewById(R.id.image_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SelectItemData item = lists.get(position);
        holder.tv_name.setText(item.name);

        switch (type) {
            case 1:

                holder.select.setVisibility(View.GONE);

                // Example: with index 2, row 2 is white and rows 0, 1 and 3 use background_bg.
                if (index == position) {
                    holder.layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                } else {
                    holder.layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.background_bg));
                }
                break;

            case 2:

                holder.layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                // In type 2 every row is white and only the check image marks a selection.
                holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.share_title));

                if (item.isSelect) {
                    holder.select.setVisibility(View.VISIBLE);
                } else {
                    holder.select.setVisibility(View.GONE);
                }

                break;
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_name;
        private LinearLayout layout;
        private ImageView select;
    }
}
