/*
 * Shows a full-screen overlay with a single list of title types in the top half of the screen.
 * initData fills the list. A tap marks the row, reports the item through GetTitleTypeCallBack and
 * closes the window, and a release below the list area also closes it. It inflates the same layout
 * as the location picker. Every dismiss restores the caller's filter TextView to its idle color
 * and down arrow.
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
import com.fentedor.medidoctorcbd.adapter.FilterTitleTypeAdapter;
import com.fentedor.medidoctorcbd.bean.TitleTypeBen;

import java.util.ArrayList;

public class PopupSelectTitlteWindow extends PopupWindow implements View.OnTouchListener, AdapterView.OnItemClickListener {
    private LinearLayout llContains;
    private LayoutInflater inflater;
    private View mView;
    private LinearLayout.LayoutParams params;
    private int mScrenHeight;
    private ListView lvLeft;
    private ArrayList<TitleTypeBen> titleTypeList;
    private FilterTitleTypeAdapter adapter;
    private GetTitleTypeCallBack titleTypeCallBack;
    private TextView tvFilter;
    private Context mContext;

    public PopupSelectTitlteWindow(Context context) {
        super();
        mContext = context;
        mScrenHeight = AppUtil.getDeviceHeight(context);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.item_popup_sp_doctor, null, false);
        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x26000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.popupSelectAnimation);
        initView();
        update();
    }

    private void initView() {
        this.mView.setOnTouchListener(this);
        llContains = mView.findViewById(R.id.llContains);
        // The content block is half the screen tall, the same height onTouch uses as its dismiss
        // boundary.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mScrenHeight / 2);
        llContains.setLayoutParams(params);
        // Only the left column of the shared layout is wired up here. The right column and divider
        // stay as the layout defines them.
        lvLeft = mView.findViewById(R.id.lvLeft);
        titleTypeList = new ArrayList<>();
        adapter = new FilterTitleTypeAdapter(mContext, titleTypeList);
        lvLeft.setAdapter(adapter);
        lvLeft.setOnItemClickListener(this);
    }

    /**
     * Replaces the items without calling setSelectIndex, so the adapter keeps whatever index was
     * selected before.
     */
    public void initData(ArrayList<TitleTypeBen> titleTypeBenArrayList) {
        titleTypeList.clear();
        titleTypeList.addAll(titleTypeBenArrayList);
        adapter.replaceAll(titleTypeList);
    }

    public void setFilterTextView(TextView tvFilter) {
        this.tvFilter = tvFilter;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (tvFilter != null) {
            tvFilter.setTextColor(ContextCompat.getColor(mContext, R.color.color_B4_4A4A4A));
            tvFilter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_svg, 0);
        }
    }

    public void setTitleTypeCallBack(GetTitleTypeCallBack titleTypeCallBack) {
        this.titleTypeCallBack = titleTypeCallBack;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A release lower than half the screen height, measured in the full-screen root view,
        // dismisses the window. Every touch that reaches the root is consumed.
        int height = mScrenHeight / 2;
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y > height) {
                dismiss();
            }
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelectIndex(position);
        adapter.notifyDataSetChanged();
        if (titleTypeCallBack != null) {
            titleTypeCallBack.getTitleType(titleTypeList.get(position));
        }
        dismiss();
    }

    /**
     * The caller implements this; it is called once per tap, just before the window closes.
     */
    public interface GetTitleTypeCallBack {
        void getTitleType(TitleTypeBen titleType);
    }
}
