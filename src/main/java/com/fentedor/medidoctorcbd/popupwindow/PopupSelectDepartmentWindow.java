/*
 * Full-screen, half-transparent overlay with a two-level department picker: parent departments in
 * the left list and sub-departments in the right one. Selecting a parent updates its highlight and
 * reports it through GetDepartmentCallBack.getParentDepartment. The right list changes only when
 * initSubDepartment is called with new entries. Selecting a sub-department reports it and closes
 * the window. Set the callback before initParentDepartment, or the automatic selection of the
 * first parent goes unreported; every close resets the optional filter TextView.
 */
package com.fentedor.medidoctorcbd.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.FilterParentDepartmentAdapter;
import com.fentedor.medidoctorcbd.bean.DepartmentBean;

import java.util.ArrayList;

/**
 * 科室筛选
 */
public class PopupSelectDepartmentWindow extends PopupWindow implements View.OnTouchListener {

    private Context mContext;
    /**
     * Read once in the constructor; both the list area height and the tap-to-close boundary are
     * half of this value.
     */
    private int mScrenHeight;
    private LayoutInflater inflater;
    private LinearLayout.LayoutParams params;
    private TextView tvFilter;
    /**
     * parent
     */
    private FilterParentDepartmentAdapter parentDepartmentAdapter;
    private ArrayList<DepartmentBean> parentDepartmentList;
    /**
     * sub
     */
    private FilterParentDepartmentAdapter subDepartmentAdapter;
    private ArrayList<DepartmentBean> subDepartmentList;
    /**
     * view
     */
    private View mView;
    private ListView lvLeft, lvRight;
    private LinearLayout llContains;
    private View viewLine;

    /**
     * Optional; each callback call is skipped while it is null.
     */
    private GetDepartmentCallBack departmentCallBack;

    public PopupSelectDepartmentWindow(Context context) {
        mContext = context;
        mScrenHeight = AppUtil.getDeviceHeight(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.item_popup_sp_doctor, null, false);
        // 设置PopupWindow的View
        this.setContentView(mView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x26000000);
        // 设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置PopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.popupSelectAnimation);

        initView();

        update();

    }

    private void initView(){
        mView.setOnTouchListener(this);
        llContains = (LinearLayout) mView.findViewById(R.id.llContains);
        // The list area takes half the screen height, e.g. 1920 px gives 960 px, leaving the lower
        // half as dimmed background.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mScrenHeight / 2);
        llContains.setLayoutParams(params);
        lvLeft = (ListView) mView.findViewById(R.id.lvLeft);
        lvRight = (ListView) mView.findViewById(R.id.lvRight);
        // The second list and the divider are made visible because this picker uses both columns.
        lvRight.setVisibility(View.VISIBLE);
        viewLine = mView.findViewById(R.id.viewLine);
        viewLine.setVisibility(View.VISIBLE);
        parentDepartmentList = new ArrayList<>();
        parentDepartmentAdapter = new FilterParentDepartmentAdapter(mContext, parentDepartmentList);
        // The parent and sub adapters share one class and differ only in the type passed here.
        parentDepartmentAdapter.setType(1);
        lvLeft.setAdapter(parentDepartmentAdapter);
        lvLeft.setOnItemClickListener(new ParentOnItemListener());
        subDepartmentList = new ArrayList<>();
        subDepartmentAdapter = new FilterParentDepartmentAdapter(mContext, subDepartmentList);
        subDepartmentAdapter.setType(2);
        lvRight.setAdapter(subDepartmentAdapter);
        lvRight.setOnItemClickListener(new SubOnItemListener());
    }

    /**
     * On a non-empty list the first parent is highlighted and reported through the callback before
     * the adapter is refreshed; an empty list leaves nothing selected and reports nothing.
     */
    public void initParentDepartment(ArrayList<DepartmentBean> partmentList){
        parentDepartmentList.clear();
        parentDepartmentList.addAll(partmentList);
        if (parentDepartmentList.size() > 0) {
            parentDepartmentAdapter.setSelectIndex(0);
            if (departmentCallBack != null) {
                departmentCallBack.getParentDepartment(parentDepartmentList.get(0));
            }
        }
        parentDepartmentAdapter.replaceAll(parentDepartmentList);
    }

    public void initSubDepartment(ArrayList<DepartmentBean> submentList){
        subDepartmentList.clear();
        subDepartmentList.addAll(submentList);
        // Index -1 clears any highlight, so no sub-department looks chosen after the list changes.
        subDepartmentAdapter.setSelectIndex(-1);
        subDepartmentAdapter.replaceAll(subDepartmentList);
    }

    public void setFilterTextView(TextView filterTextView) {
        this.tvFilter = filterTextView;
    }

    /**
     * Also restores tvFilter to grey text and a down arrow, so the filter header looks closed
     * however the window goes away.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (tvFilter != null) {
            tvFilter.setTextColor(ContextCompat.getColor(mContext,R.color.color_B4_4A4A4A));
            tvFilter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_svg, 0);
        }
    }

    public void setDepartmentCallBack(GetDepartmentCallBack departmentCallBack) {
        this.departmentCallBack = departmentCallBack;
    }

    /**
     * 父模型左边点击事件监听
     */
    private class ParentOnItemListener implements AdapterView.OnItemClickListener {

        /**
         * Position indexes parentDepartmentList because the adapter was built on that same list;
         * the window stays open so a sub-department can still be picked.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 当选中时设置选中位置
            parentDepartmentAdapter.setSelectIndex(position);
            parentDepartmentAdapter.notifyDataSetChanged();
            if (departmentCallBack != null) {
                departmentCallBack.getParentDepartment(parentDepartmentList.get(position));
            }
        }

    }

    /**
     * 子模型右边点击事件监听
     */
    private class SubOnItemListener implements AdapterView.OnItemClickListener {

        /**
         * Reports the sub-department and closes, which also resets the filter TextView through the
         * overridden dismiss.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 当选中时设置选中位置
            subDepartmentAdapter.setSelectIndex(position);
            subDepartmentAdapter.notifyDataSetChanged();
            if (departmentCallBack != null) {
                departmentCallBack.getSubDepartment(subDepartmentList.get(position));
            }
            dismiss();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Half the screen height, matching the list area: on a 1920 px screen, releasing at y =
        // 1200 closes the window while y = 500 does not.
        int height = mScrenHeight / 2;
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y > height) {
                dismiss();
            }
        }
        // Consumes every touch that reaches the root view.
        return true;
    }

    /**
     * Implemented by the caller; the parent method fires on the initial selection and on each
     * left-list tap, the sub method on each right-list tap.
     */
    public interface GetDepartmentCallBack {
        void getParentDepartment(DepartmentBean bean);

        void getSubDepartment(DepartmentBean subBean);
    }

}
