/*
 * Shows a bottom popup with two wheels for picking an hour and a minute inside the range held by
 * an ApponitDate. addListData fills the hour wheel from the start hour to the end hour inclusive.
 * Choosing an hour rebuilds the minute wheel, so the first and last hours are clipped to the start
 * and end minutes. getIndexData parses the hour labels back into numbers. The finish button joins
 * the selected labels into a string such as "9:05" and passes it to SelectTimeCallBack.
 */
package com.fentedor.medidoctorcbd.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.ApponitDate;
import com.fentedor.medidoctorcbd.utils.ScreenUtils;

import common.wheelview.adapter.ArrayWheelAdapter;
import common.wheelview.lib.OnItemSelectedListener;
import common.wheelview.lib.WheelView;

import java.util.ArrayList;

/**
 * 选择时间窗体
 */
@SuppressLint("InflateParams")
public class PopupSelectTimeWindow extends PopupWindow implements View.OnClickListener {
    private Button btn_cancle, btn_finish;
    private View mMenuView;
    private Context mContext;

    private int mScrentHeight;
    private WheelView whellView, whellView1;
    private LayoutInflater inflater;
    private ArrayList<String> dateList = new ArrayList<>();
    private ArrayList<String> timeList = new ArrayList<>();
    private ApponitDate apponitDate;
    private ArrayWheelAdapter<String> adapter, adapter1;
    private SelectTimeCallBack selectDateCallBack;
    /**
     * These hold the minute range for the current hour. MIN_MINUTE is inclusive and MAX_MINUTE is
     * exclusive, and addMinuteList recomputes both each time an hour is chosen.
     */
    private int MIN_MINUTE = 0;
    private int MAX_MINUTE = 60;


    @SuppressLint("ClickableViewAccessibility")
    public PopupSelectTimeWindow(Activity context) {
        super(context);
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        mScrentHeight = ScreenUtils.getScreenHeight(context);
        init();
    }

    private void init() {
        mMenuView = inflater.inflate(R.layout.item_select_time_popupwindow,
                null);
        whellView = mMenuView.findViewById(R.id.wheelView1);
        whellView.setCyclic(false);
        whellView.setTextSize(20f);
        whellView1 = mMenuView.findViewById(R.id.wheelView2);
        whellView1.setCyclic(false);
        whellView1.setTextSize(20f);
        btn_cancle = mMenuView.findViewById(R.id.cancel);
        btn_cancle.setOnClickListener(this);
        btn_finish = mMenuView.findViewById(R.id.finsh);
        btn_finish.setOnClickListener(this);
        this.setContentView(mMenuView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // The window is a third of the screen tall plus 100 pixels, and the wheels and buttons sit
        // in that strip.
        this.setHeight(mScrentHeight / 3 + 100);
        this.setAnimationStyle(R.style.popupAnimation);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        // Releasing a touch above the top of layout_top closes the window. Touches lower down are
        // consumed with no action.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.layout_top).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        update();
        addHourWhellViewListener();
    }

    /**
     * This is the only way data gets in. Without a call here, both wheels stay empty and finish
     * reports nothing.
     */
    public void addListData(ApponitDate apponitDate) {
        this.apponitDate = apponitDate;
        addHourList();
    }

    /**
     * Labels each hour as its number followed by " 时", from startHour to endHour inclusive, so 9
     * to 11 gives three entries. The hour wheel resets to the first entry, and the minute wheel is
     * built for that hour directly.
     */
    private void addHourList() {
        if (apponitDate != null) {
            int startHour = apponitDate.getStartHour();
            int endHour = apponitDate.getEndHour();
            dateList.clear();
            for (int i = startHour; i < endHour + 1; i++) {
                dateList.add(String.valueOf(i) + " 时");
            }
            adapter = new ArrayWheelAdapter<>(dateList);
            whellView.setAdapter(adapter);
            whellView.setCurrentItem(0);
            addMinuteList(getIndexData(0));
        }
    }

    /**
     * Takes an hour number, not a wheel position. With a start of 9:30 and an end of 11:15, hour 9
     * yields minutes 30 to 59, hour 10 yields 0 to 59, and hour 11 yields 0 to 15. When the start
     * and end hours are equal, both clips apply.
     */
    private void addMinuteList(int currentHour) {
        if (apponitDate != null) {
            if (currentHour == apponitDate.getStartHour()) {
                MIN_MINUTE = apponitDate.getStartMinute();
                MAX_MINUTE = currentHour == apponitDate.getEndHour() ? apponitDate.getEndMinute() + 1 : 60;
            } else {
                MIN_MINUTE = 0;
                MAX_MINUTE = 60;
                if (currentHour == apponitDate.getEndHour()) {
                    MAX_MINUTE = apponitDate.getEndMinute() + 1;
                }
            }
            timeList.clear();
            for (int i = MIN_MINUTE; i < MAX_MINUTE; i++) {
                // Minutes below ten get a leading zero, so the label reads 05 rather than 5 and
                // the joined time always has two minute digits.
                if (i < 10) {
                    timeList.add("0" + String.valueOf(i) + " 分");
                } else {
                    timeList.add(String.valueOf(i) + " 分");
                }
            }
            adapter1 = new ArrayWheelAdapter<>(timeList);
            whellView1.setAdapter(adapter1);
            whellView1.setCurrentItem(0);
        }
    }

    private void addHourWhellViewListener() {
        whellView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Turns the wheel position into the hour it shows before the minutes are rebuilt.
                index = getIndexData(index);
                addMinuteList(index);
            }
        });
    }

    /**
     * Removes "时" from the label at this position, trims it and parses the rest. It returns 0 when
     * the position is negative, the list is empty or the label is empty.
     */
    private int getIndexData(int index) {
        String date = "";
        int hour = 0;
        if (index >= 0 && dateList.size() > 0) {
            date = dateList.get(index).replace("时", "").trim();
        }
        if (!StringUtil.isEmpty(date)) {
            hour = Integer.valueOf(date);
        }
        return hour;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.finsh:
                StringBuilder time = new StringBuilder();
                if (selectDateCallBack != null) {
                    // Both lists must be non-empty, meaning addListData has run with a valid
                    // range; otherwise the window only closes. The hour label "9 时" becomes "9:"
                    // and the minute label "05 分" becomes "05", which gives "9:05".
                    if (dateList.size() > 0 && timeList.size() > 0) {
                        time.append(dateList.get(whellView.getCurrentItem()).replace(" 时", ":").trim());
                        time.append(timeList.get(whellView1.getCurrentItem()).replace(" 分", "").trim());
                        selectDateCallBack.getSelectTime(time.toString());
                    }
                }
                dismiss();
                break;
        }
    }


    public void setSelectTimeCallBack(SelectTimeCallBack selectTimeCallBack) {
        this.selectDateCallBack = selectTimeCallBack;
    }

    public interface SelectTimeCallBack {
        void getSelectTime(String time);
    }
}
