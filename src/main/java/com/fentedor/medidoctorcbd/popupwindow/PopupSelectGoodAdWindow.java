/*
 * Full-screen dimmed overlay for picking a specialty in two steps: parent specialties in the left
 * list, sub-specialties in the right one. Tapping a parent highlights it and reports it through
 * GetGoodAtCallBack.getParentGoodAt while the window stays open. The right list is refreshed only
 * by initSubGoodAt. Tapping a sub-specialty reports it through getSubGoodAt and closes the window,
 * and every close puts the optional filter TextView back in its collapsed state. Register the
 * callback before initParentGootAt, or the automatic selection of the first parent goes
 * unreported.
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
import com.fentedor.medidoctorcbd.adapter.GoodAtAdapter;
import com.fentedor.medidoctorcbd.bean.SpecialtyBean;

import java.util.ArrayList;

/**
 * 选择擅长界面窗口
 */
public class PopupSelectGoodAdWindow extends PopupWindow implements View.OnTouchListener {

    private Context mContext;
    private int mScrenHeight;
    private LayoutInflater inflater;
    private LinearLayout.LayoutParams params;
    private TextView tvFilter;
    /**
     * parent
     */
    private GoodAtAdapter parentAdapter;
    private ArrayList<SpecialtyBean> parentList;
    /**
     * sub
     */
    private GoodAtAdapter subDAdapter;
    private ArrayList<SpecialtyBean> subList;
    /**
     * view
     */
    private View mView;
    private ListView lvLeft, lvRight;
    private LinearLayout llContains;
    private View viewLine;

    private GetGoodAtCallBack goodAtCallBack;

    public PopupSelectGoodAdWindow(Context context) {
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
        // Half the screen height, so on a 1920 px screen the lists get 960 px and the rest stays
        // as dimmed backdrop.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mScrenHeight / 2);
        llContains.setLayoutParams(params);
        lvLeft = (ListView) mView.findViewById(R.id.lvLeft);
        lvRight = (ListView) mView.findViewById(R.id.lvRight);
        // Both columns are shown here, with the divider between them.
        lvRight.setVisibility(View.VISIBLE);
        viewLine = mView.findViewById(R.id.viewLine);
        viewLine.setVisibility(View.VISIBLE);
        parentList = new ArrayList<>();
        // Both adapters share one class and differ only in the row layout resource passed in.
        parentAdapter = new GoodAtAdapter(mContext, parentList, R.layout.item_filter_doctor_text_center);
        lvLeft.setAdapter(parentAdapter);
        lvLeft.setOnItemClickListener(new ParentOnItemListener());
        subList = new ArrayList<>();
        subDAdapter = new GoodAtAdapter(mContext, subList, R.layout.item_filter_doctor_text_left);
        lvRight.setAdapter(subDAdapter);
        lvRight.setOnItemClickListener(new SubOnItemListener());
    }

    /**
     * With at least one entry, the first parent is highlighted and sent to the callback before the
     * adapter gets the new list; with none, nothing is selected or reported.
     */
    public void initParentGootAt(ArrayList<SpecialtyBean> partmentList){
        parentList.clear();
        parentList.addAll(partmentList);
        if (parentList.size() > 0) {
            parentAdapter.setSelectIndex(0);
            if (goodAtCallBack != null) {
                goodAtCallBack.getParentGoodAt(parentList.get(0));
            }
        }
        parentAdapter.replaceAll(parentList);
    }

    public void initSubGoodAt(ArrayList<SpecialtyBean> submentList){
        subList.clear();
        subList.addAll(submentList);
        // -1 removes the highlight, so a freshly loaded sub list starts with nothing chosen.
        subDAdapter.setSelectIndex(-1);
        subDAdapter.replaceAll(subList);
    }

    public void setFilterTextView(TextView filterTextView) {
        this.tvFilter = filterTextView;
    }

    /**
     * Resets tvFilter's colour and arrow after closing, whichever path triggered the close.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (tvFilter != null) {
            tvFilter.setTextColor(ContextCompat.getColor(mContext,R.color.color_B4_4A4A4A));
            tvFilter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_svg, 0);
        }
    }

    public void setGoodAtCallBack(GetGoodAtCallBack goodAtCallBack) {
        this.goodAtCallBack = goodAtCallBack;
    }

    /**
     * 父模型左边点击事件监听
     */
    private class ParentOnItemListener implements AdapterView.OnItemClickListener {

        /**
         * The position is an index into parentList, the list the adapter was built on; there is no
         * dismiss here, so the user can go on to the right column.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 当选中时设置选中位置
            parentAdapter.setSelectIndex(position);
            parentAdapter.notifyDataSetChanged();
            if (goodAtCallBack != null) {
                goodAtCallBack.getParentGoodAt(parentList.get(position));
            }


        }

    }

    /**
     * 子模型右边点击事件监听
     */
    private class SubOnItemListener implements AdapterView.OnItemClickListener {

        /**
         * Closing after the report also resets the filter TextView through the overridden dismiss.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 当选中时设置选中位置
            subDAdapter.setSelectIndex(position);
            subDAdapter.notifyDataSetChanged();
            if (goodAtCallBack != null) {
                goodAtCallBack.getSubGoodAt(subList.get(position));
            }
            dismiss();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Same boundary as the list area: a release below half the screen height closes the
        // window, e.g. y = 1100 on a 1920 px screen.
        int height = mScrenHeight / 2;
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y > height) {
                dismiss();
            }
        }
        // Returns true so every touch on the root view is consumed.
        return true;
    }

    /**
     * Caller-side receiver for both levels of the choice.
     */
    public interface GetGoodAtCallBack {
        void getParentGoodAt(SpecialtyBean bean);

        void getSubGoodAt(SpecialtyBean subBean);
    }
}
