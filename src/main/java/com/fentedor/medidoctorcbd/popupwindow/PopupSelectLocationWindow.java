/*
 * Shows a full-screen two-column picker, with areas on the left and streets on the right, inside a
 * content block half the screen tall. The caller fills areas through initArea, which selects the
 * first area and reports it through GetLocationCallBack.getArea. Tapping another area reports that
 * one in the same way, and the caller answers by passing that area's streets to initStreet.
 * Tapping a street reports it through getStreet and closes the window. Every dismiss returns the
 * optional filter TextView to its idle color and down arrow.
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
import com.fentedor.medidoctorcbd.adapter.LocationAdapter;
import com.fentedor.medidoctorcbd.bean.CityBean;

import java.util.ArrayList;

public class PopupSelectLocationWindow extends PopupWindow implements View.OnTouchListener {
    private LinearLayout llContains;
    private LayoutInflater inflater;
    private View mView;
    private LinearLayout.LayoutParams params;
    private int mScrenHeight;
    private ListView lvLeft, lvRight;
    private LocationAdapter leftAdapter, rightAdapter;
    private ArrayList<CityBean> leftList, rightList;
    private GetLocationCallBack locationCallBack;
    private TextView tvFilter;
    private View viewLine;
    private Context mContext;

    public PopupSelectLocationWindow(Context context) {
        super();
        mContext = context;
        // Screen height sets both the size of the content block and the dismiss boundary in
        // onTouch, so the two stay in step.
        mScrenHeight = AppUtil.getDeviceHeight(context);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.item_popup_sp_doctor, null, false);
        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // The window covers the whole screen and gets a tinted background, so the area outside the
        // list block looks dimmed.
        ColorDrawable dw = new ColorDrawable(0x26000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.popupSelectAnimation);
        initView();
        update();
    }

    private void initView() {
        this.mView.setOnTouchListener(this);
        llContains = mView.findViewById(R.id.llContains);
        // The list block takes the top half of the screen, and onTouch uses this same height.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mScrenHeight / 2);
        llContains.setLayoutParams(params);
        lvLeft = mView.findViewById(R.id.lvLeft);
        lvRight = mView.findViewById(R.id.lvRight);
        // The street column and its divider are made visible here. PopupSelectTitlteWindow
        // inflates the same layout and leaves them as the layout sets them.
        lvRight.setVisibility(View.VISIBLE);
        viewLine = mView.findViewById(R.id.viewLine);
        viewLine.setVisibility(View.VISIBLE);
        leftList = new ArrayList<>();
        leftAdapter = new LocationAdapter(mContext, leftList, R.layout.item_filter_doctor_text_center);
        lvLeft.setAdapter(leftAdapter);
        lvLeft.setOnItemClickListener(new ParentOnItemListener());

        rightList = new ArrayList<>();
        rightAdapter = new LocationAdapter(mContext, rightList, R.layout.item_filter_doctor_text_left);
        lvRight.setAdapter(rightAdapter);
        lvRight.setOnItemClickListener(new SubOnItemListener());
    }

    /**
     * Replaces the areas. When the list is non-empty, it marks index 0 and reports it through
     * getArea before the adapter refreshes, so the caller can load that area's streets at once. An
     * empty list only clears the column and reports nothing. A null list throws on addAll.
     */
    public void initArea(ArrayList<CityBean> arrayList) {
        leftList.clear();
        leftList.addAll(arrayList);
        if (leftList.size() > 0) {
            leftAdapter.setSelectIndex(0);
            if (locationCallBack != null) {
                locationCallBack.getArea(leftList.get(0));
            }
        }
        leftAdapter.replaceAll(leftList);
    }

    /**
     * Replaces the streets and sets the selection to -1, so no street shows as chosen after the
     * area changes.
     */
    public void initStreet(ArrayList<CityBean> arrayList) {
        rightList.clear();
        rightList.addAll(arrayList);
        rightAdapter.setSelectIndex(-1);
        rightAdapter.replaceAll(rightList);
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

    public void setLocationCallBack(GetLocationCallBack locationCallBack) {
        this.locationCallBack = locationCallBack;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // y is measured in the root view, which fills the screen, so a release below the
        // half-height block closes the window. On a 1920-pixel screen, lifting at y = 1200
        // dismisses and lifting at y = 800 does not. Returning true consumes every touch that
        // reaches the root.
        int height = mScrenHeight / 2;
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y > height) {
                dismiss();
            }
        }
        return true;
    }

    /**
     * An area click keeps the window open so a street can still be picked. It redraws the marked
     * row and reports the area.
     */
    private class ParentOnItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            leftAdapter.setSelectIndex(position);
            leftAdapter.notifyDataSetChanged();
            if (locationCallBack != null) {
                locationCallBack.getArea(leftList.get(position));
            }
        }
    }

    /**
     * A street click ends the selection: it marks the row, reports the street, then closes the
     * window.
     */
    private class SubOnItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            rightAdapter.setSelectIndex(position);
            rightAdapter.notifyDataSetChanged();
            if (locationCallBack != null) {
                locationCallBack.getStreet(rightList.get(position));
            }
            dismiss();
        }
    }

    /**
     * The caller implements this. getArea fires on each area selection, including the automatic
     * one in initArea, and getStreet fires once per street tap just before the window closes.
     */
    public interface GetLocationCallBack {
        void getArea(CityBean city);

        void getStreet(CityBean street);
    }
}
