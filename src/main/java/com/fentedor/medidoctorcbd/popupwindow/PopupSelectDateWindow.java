package com.fentedor.medidoctorcbd.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.ApponitDate;
import com.fentedor.medidoctorcbd.utils.ScreenUtils;

import common.wheelview.adapter.ArrayWheelAdapter;
import common.wheelview.lib.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom wheel picker for the day of a home visit: one wheel of the bookable days. Confirming
 * reports the chosen day (with its bookable hours) to the {@link SelectDateCallBack}; the hour is
 * then picked in {@link PopupSelectTimeWindow}.
 */
@SuppressLint("InflateParams")
public class PopupSelectDateWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Told the day chosen on confirm.
     */
    public interface SelectDateCallBack {
        void getSelcetDate(ApponitDate itemData);
    }

    private final View mMenuView;
    private final WheelView wheelView;
    private final ArrayList<ApponitDate> dateList = new ArrayList<>();
    private final ArrayList<String> labelList = new ArrayList<>();
    private SelectDateCallBack selectDateCallBack;

    @SuppressLint("ClickableViewAccessibility")
    public PopupSelectDateWindow(Activity context) {
        super(context);
        mMenuView = LayoutInflater.from(context).inflate(R.layout.item_pop_hospital_window, null);
        wheelView = mMenuView.findViewById(R.id.wheelView1);
        wheelView.setCyclic(false);
        wheelView.setTextSize(20f);
        Button btnCancel = mMenuView.findViewById(R.id.cancel);
        btnCancel.setOnClickListener(this);
        Button btnFinish = mMenuView.findViewById(R.id.finsh);
        btnFinish.setOnClickListener(this);
        setContentView(mMenuView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // One third of the screen height plus 100 px, like the other wheel pickers.
        setHeight(ScreenUtils.getScreenHeight(context) / 3 + 100);
        setAnimationStyle(R.style.popupAnimation);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch released above the picker closes the window.
                int top = mMenuView.findViewById(R.id.layout_top).getTop();
                if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < top) {
                    dismiss();
                }
                return true;
            }
        });
    }

    /**
     * Replaces the days on the wheel and selects the first; null or empty leaves the wheel empty.
     */
    public void addListData(List<ApponitDate> list) {
        dateList.clear();
        labelList.clear();
        if (list != null) {
            dateList.addAll(list);
        }
        for (ApponitDate date : dateList) {
            labelList.add(date.getDate() == null ? "" : date.getDate());
        }
        wheelView.setAdapter(new ArrayWheelAdapter<>(labelList));
        wheelView.setCurrentItem(0);
    }

    public void setSelectDateCallBack(SelectDateCallBack selectDateCallBack) {
        this.selectDateCallBack = selectDateCallBack;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.finsh:
                int index = wheelView.getCurrentItem();
                if (selectDateCallBack != null && index >= 0 && index < dateList.size()) {
                    selectDateCallBack.getSelcetDate(dateList.get(index));
                }
                dismiss();
                break;
            default:
                break;
        }
    }
}
