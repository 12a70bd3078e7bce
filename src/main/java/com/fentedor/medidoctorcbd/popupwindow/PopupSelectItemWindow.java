/*
 * Shows a full-width popup holding a non-cyclic WheelView picker with cancel and finish buttons.
 * setDataList copies the items into datas, builds a fresh adapter over them and resets the wheel
 * to the first entry. Finish reads the wheel's current index back out of datas, passes that item
 * to the callback, then dismisses. A touch released above the layout_top view also dismisses.
 * setDataList must have supplied at least one item before finish is pressed, since datas.get needs
 * a valid index.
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
import com.fentedor.medidoctorcbd.bean.SelectItemData;
import common.wheelview.adapter.ArrayWheelAdapter;
import common.wheelview.lib.WheelView;

import java.util.ArrayList;
import java.util.List;

public class PopupSelectItemWindow extends PopupWindow implements View.OnClickListener{

    private Context mContext;
    private View mMenuView;
    private WheelView wheelView;
    private Button btn_cancle;
    private Button btn_finish;
    /**
     * Holds the items the wheel shows; its order defines what each wheel index means in onClick.
     */
    private ArrayList<SelectItemData> datas = new ArrayList<SelectItemData>();
    private ArrayWheelAdapter<SelectItemData> adapter;

    private GetSelectItemCallBack selectItemCallBack;

    @SuppressLint("InflateParams")
	public PopupSelectItemWindow(Activity context){
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //导入布局
        mMenuView = inflater.inflate(R.layout.item_popup_item_window, null);
        init();
    }

    private void init() {
        wheelView = (WheelView) mMenuView.findViewById(R.id.wheelView1);
        wheelView.setCyclic(false);
        wheelView.setTextSize(20);
        btn_cancle = (Button) mMenuView.findViewById(R.id.cancel);
        btn_cancle.setOnClickListener(this);
        btn_finish = (Button) mMenuView.findViewById(R.id.finsh);
        btn_finish.setOnClickListener(this);
        //设置弹窗内容
        this.setContentView(mMenuView);
        //设置弹窗的宽度和高度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置能获取焦点
        this.setFocusable(true);
        //设置弹窗动画
        this.setAnimationStyle(R.style.popupAnimation);
        //设置透明背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        //设置弹窗外部的触摸事件
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
			@SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // The top edge of layout_top, measured in its parent's coordinates, is the
                // boundary. For example, with top 300, a release at y 120 dismisses, while one at
                // y 450 does nothing.
                int height = mMenuView.findViewById(R.id.layout_top).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, including ones that do not
                // dismiss.
                return true;
            }
        });

        //主动更新
        this.update();
    }


    public void setDataList(List<SelectItemData> dataList){
        datas.clear();
        datas.addAll(dataList);
        // A new adapter is created on each call rather than updating the old one.
        // setCurrentItem(0) then resets the selection, so a previous choice is not kept.
        adapter = new ArrayWheelAdapter<SelectItemData>(datas);
        wheelView.setAdapter(adapter);
        wheelView.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cancel:
            dismiss();
            break;
        case R.id.finsh:
            // The wheel index is looked up in datas because the adapter was built from that same
            // list; the popup closes whether or not a callback is set.
            if(selectItemCallBack != null)
               selectItemCallBack.getSelectItem(datas.get(wheelView.getCurrentItem()));
            dismiss();
            break;
        default:
            break;
        }
    }

    public void setGetSelectItemCallBack(GetSelectItemCallBack selectItemCallBack){
         this.selectItemCallBack = selectItemCallBack;
    }

    /**
     * Receives the single item chosen when finish is pressed.
     */
    public interface GetSelectItemCallBack{
          void getSelectItem(SelectItemData item);
    }

}
