package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.DepartmentBean;

import java.util.List;

/**
 * One column of the department picker: type 1 lists the main departments (grey rows, the
 * selected one white), type 2 the sub departments of the selected main one (white rows, the
 * selected one in the theme colour). The selected row is the one at {@link #setIndex(int)}; -1
 * selects none. Rows are built in code.
 */
public class DepartmentAdapter extends BaseAdapter {

    public static final int TYPE_PARENT = 1;
    public static final int TYPE_SUB = 2;

    private final Context mContext;
    private final int type;
    private List<DepartmentBean> datas;
    private int index = -1;

    public DepartmentAdapter(Context context, int type) {
        this.mContext = context;
        this.type = type;
    }

    /**
     * The list is kept, not copied: changes to it show after notifyDataSetChanged.
     */
    public void setDatas(List<DepartmentBean> datas) {
        this.datas = datas;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The department of the selected row, or null when no row (or no longer existing row) is
     * selected.
     */
    public DepartmentBean getSelectDepartment() {
        if (datas == null || index < 0 || index >= datas.size()) {
            return null;
        }
        return datas.get(index);
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(mContext);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                    mContext.getResources().getDisplayMetrics());
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                    mContext.getResources().getDisplayMetrics());
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(padding, 0, padding, 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setSingleLine(true);
        }
        DepartmentBean bean = datas.get(position);
        textView.setText(bean.getName());
        boolean selected = position == index;
        int white = ContextCompat.getColor(mContext, R.color.color_white);
        if (type == TYPE_PARENT) {
            textView.setBackgroundColor(selected ? white : ContextCompat.getColor(mContext, R.color.color_F5F5F5));
        } else {
            textView.setBackgroundColor(white);
        }
        textView.setTextColor(selected ? ContextCompat.getColor(mContext, R.color.color_theme)
                : ContextCompat.getColor(mContext, R.color.color_4A4A4A));
        return textView;
    }
}
