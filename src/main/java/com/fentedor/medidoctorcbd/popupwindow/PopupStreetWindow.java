/*
 * Shows a bottom popup with a single wheel for choosing one AreaData entry. addList loads the
 * entries into the wheel. If setStreetId was called beforehand with a non-empty id, the wheel
 * moves to the entry whose id matches. The finish button sends the entry under the wheel through
 * SelectStreetCallBack and closes the window; cancel, or a release above the wheel area, only
 * closes it.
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
import com.fentedor.medidoctorcbd.bean.AreaData;
import com.fentedor.medidoctorcbd.utils.ScreenUtils;

import common.wheelview.adapter.ArrayWheelAdapter;
import common.wheelview.lib.WheelView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class PopupStreetWindow extends PopupWindow implements View.OnClickListener {
    private Button btn_cancle, btn_finish;
    private View mMenuView;
    private Context mContext;
    private int mScreentHieght;
    private WheelView whellView1;
    private ArrayWheelAdapter<AreaData> adapter1;
    private ArrayList<AreaData> lists1;
    private AreaData street;
    private SelectStreetCallBack selectStreetCallBack;
    /**
     * The id of the entry to preselect. It is read only inside addList, so it must be set before
     * that call.
     */
    private String streetId;


    @SuppressLint("ClickableViewAccessibility")
    public PopupStreetWindow(Activity context) {
        super(context);
        this.mContext = context;
        lists1 = new ArrayList<>();
        // Holds a placeholder until finish replaces it with the chosen entry.
        street = new AreaData();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.item_pop_hospital_window, null);
        mScreentHieght = ScreenUtils.getScreenHeight(context);
        init();
    }

    private void init() {
        whellView1 = mMenuView.findViewById(R.id.wheelView1);
        whellView1.setCyclic(false);
        whellView1.setTextSize(20f);
        btn_cancle = mMenuView.findViewById(R.id.cancel);
        btn_cancle.setOnClickListener(this);
        btn_finish = mMenuView.findViewById(R.id.finsh);
        btn_finish.setOnClickListener(this);
        this.setContentView(mMenuView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // The window is a third of the screen tall plus 100 pixels.
        this.setHeight(mScreentHieght / 3 + 100);
        this.setAnimationStyle(R.style.popupAnimation);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        // Touches are measured in the content view. Lifting a finger above the top of layout_top
        // dismisses the window, and every touch is consumed.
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

    }

    public void setStreetId(String streetId) {
        this.streetId = streetId;
    }

    /**
     * A null list changes nothing. An empty list clears lists1 but skips the adapter and selection
     * steps. Each non-empty call builds a new adapter. With entries whose ids are a, b and c and a
     * streetId of b, the wheel moves to index 1; if no id matches, setCurrentItem is not called.
     * equals is called on each entry's id, so those ids must be non-null whenever streetId is set.
     */
    public void addList(List<AreaData> list) {
        if (list != null) {
            lists1.clear();
            lists1.addAll(list);
            if (lists1.size() > 0) {
                adapter1 = new ArrayWheelAdapter<>(lists1);
                whellView1.setAdapter(adapter1);
                if (!StringUtil.isEmpty(streetId)) {
                    for (int i = 0; i < lists1.size(); i++) {
                        if (lists1.get(i).id.equals(streetId)) {
                            whellView1.setCurrentItem(i);
                            break;
                        }
                    }
                } else {
                    whellView1.setCurrentItem(0);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.finsh:
                // Needs a callback and at least one entry. The wheel's current position indexes
                // lists1 directly.
                if (selectStreetCallBack != null && lists1.size() > 0) {
                    street = lists1.get(whellView1.getCurrentItem());
                    selectStreetCallBack.getSelectStreet(street);
                }
                dismiss();
                break;
        }

    }

    public void setSelectStreetCallBack(SelectStreetCallBack selectAreaCallBack) {
        this.selectStreetCallBack = selectAreaCallBack;
    }

    public interface SelectStreetCallBack {
        void getSelectStreet(AreaData street);
    }
}
