/*
 * Bottom popup that offers a single-column wheel picker over a list of strings. The constructor
 * inflates the layout, reads the screen height and calls init, which wires up the wheel and two
 * buttons and sizes the window to a third of the screen plus 100 pixels. Callers fill the wheel
 * with addList before showing the popup. The finish button passes the string at the wheel's
 * current position to the registered SelectResultCallBack and then dismisses; cancel, or a touch
 * released above the layout_top view, only dismisses.
 */
package com.fentedor.medidoctorcbd.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.utils.ScreenUtils;
import common.wheelview.adapter.ArrayWheelAdapter;
import common.wheelview.lib.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 通用列表样式（底部弹窗）
 * */

public class PopupCurrencyWindow extends PopupWindow implements View.OnClickListener{

    private Context mContext;
    private View mMenuView;
    private WheelView whellView1;
    private Button btn_finish,btn_cancle;
    private int mScreentHieght;
    /**
     * Backing list for the wheel; addList replaces its contents, and onClick reads from it by
     * wheel index.
     */
    private ArrayList<String> lists=new ArrayList<>();
    private ArrayWheelAdapter<String> adapter;


    @SuppressLint("InflateParams")
    public PopupCurrencyWindow(Activity context){
        super(context);
        this.mContext=context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.item_popup_item_window, null);
        // This has to be read before init runs, because init uses it for the popup height.
        mScreentHieght=ScreenUtils.getScreenHeight(mContext);
        init();
    }


    /**
     * Looks up views inside mMenuView, so the constructor must inflate that view first. The height
     * set below is screen height/3+100; on a 1920-pixel-tall screen that gives 640+100 = 740
     * pixels.
     */
    private void init(){

        whellView1=(WheelView)mMenuView.findViewById(R.id.wheelView1);
        whellView1.setCyclic(false);
        whellView1.setTextSize(20);

        btn_cancle=(Button)mMenuView.findViewById(R.id.cancel);
        btn_cancle.setOnClickListener(this);

        btn_finish=(Button)mMenuView.findViewById(R.id.finsh);
        btn_finish.setOnClickListener(this);

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(mScreentHieght/3+100);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.popupAnimation);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // The top of layout_top inside the menu view acts as the boundary, and a touch
                // released above it counts as outside the picker.
                int height = mMenuView.findViewById(R.id.layout_top).getTop();
                int y = (int) event.getY();
                // Only the finger lift is checked, and returning true consumes every touch on the
                // menu view.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if(y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        update();
    }

    /**
     * 添加数据到集合
     * @param list
     */
    public void addList(List<String> list){
        // A null or empty argument leaves the previous items and adapter in place rather than
        // clearing the wheel.
        if(list==null||list.isEmpty()){return;}
        lists.clear();
        lists.addAll(list);
        // Each call builds a new adapter over the shared lists field, which onClick also indexes,
        // and attaches it to the wheel.
        adapter = new ArrayWheelAdapter<>(lists);
        whellView1.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.cancel:
                dismiss();
                break;
            case R.id.finsh:
                if(selectResultCallBack!=null){
                    try {
                        // With items A, B and C and the wheel on position 1, the callback receives
                        // B. If the lookup throws, for example because addList was never called,
                        // the exception is printed and the popup is still dismissed below.
                        selectResultCallBack.getSelectResult(lists.get(whellView1.getCurrentItem()));
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                dismiss();
                break;
        }

    }

    /**
     * Optional listener; while it is null, finish only dismisses the popup.
     */
    private SelectResultCallBack selectResultCallBack;

    public void setSelectResultCallBack(SelectResultCallBack selectResultCallBack) {
        this.selectResultCallBack = selectResultCallBack;
    }

    /**
     * 定义接口
     */
    public interface SelectResultCallBack{
        void getSelectResult(String result);
    }
}
