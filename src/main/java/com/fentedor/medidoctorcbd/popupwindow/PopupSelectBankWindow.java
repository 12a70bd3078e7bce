/*
 * Bottom sheet with a wheel for picking one BankInfoBean, plus cancel and confirm buttons.
 * setDataList fills the wheel and must run before confirm is pressed, since confirm reads datas at
 * the wheel's current index. Cancel closes the sheet, and so does a touch released above the top
 * edge of layout_top. Confirm sends the selected bank to GetSelectBankCallBack and then closes.
 */
package com.fentedor.medidoctorcbd.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.BankInfoBean;

import common.wheelview.adapter.ArrayWheelAdapter;
import common.wheelview.lib.WheelView;

import java.util.ArrayList;
import java.util.List;

public class PopupSelectBankWindow extends PopupWindow implements View.OnClickListener {

    private WheelView wheelView;
    private ArrayList<BankInfoBean> datas = new ArrayList<>();
    private ArrayWheelAdapter<BankInfoBean> adapter;
    private View mMenuView;
    private TextView btn_cancle, btn_finish;
    private GetSelectBankCallBack selectItemCallBack;

    @SuppressLint("InflateParams")
    public PopupSelectBankWindow(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; init attaches the view as the popup's content.
        mMenuView = inflater.inflate(R.layout.item_popup_item_window, null);
        init();

    }

    private void init() {
        wheelView = (WheelView) mMenuView.findViewById(R.id.wheelView1);
        // Non-cyclic, so scrolling stops at the first and last entries instead of wrapping around.
        wheelView.setCyclic(false);
        wheelView.setTextSize(20);
        btn_cancle = (TextView) mMenuView.findViewById(R.id.btnCancel);
        btn_cancle.setOnClickListener(this);
        btn_finish = (TextView) mMenuView.findViewById(R.id.btnConfirm);
        btn_finish.setOnClickListener(this);
        // 设置PopupWindow的View
        this.setContentView(mMenuView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置PopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.popupAnimation);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {

                // The top of layout_top, in mMenuView's coordinates, is the boundary: with a top
                // of 400 px, releasing at y = 250 dismisses while y = 600 does not.
                int height = mMenuView.findViewById(R.id.layout_top).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returns true so the root view consumes every touch it receives, not only the
                // releases that dismiss.
                return true;
            }
        });

        update();
    }

    public void setDataList(List<BankInfoBean> dataList) {
        datas.clear();
        datas.addAll(dataList);
        // A fresh adapter is built on every call and the wheel is reset to the first item, so an
        // earlier selection is not kept.
        adapter = new ArrayWheelAdapter<>(datas);
        wheelView.setAdapter(adapter);
        wheelView.setCurrentItem(0);
    }

    /**
     * Returns the list the wheel adapter was built on, not a copy.
     */
    public ArrayList<BankInfoBean> getDatas() {
        return datas;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.btnConfirm:
                if (selectItemCallBack != null) {
                    // The wheel's current index maps straight into datas because the adapter was
                    // built on that same list.
                    selectItemCallBack.getSelectBank(datas.get(wheelView.getCurrentItem()));
                }
                dismiss();
                break;
        }
    }

    public void setGetSelectBankCallBack(GetSelectBankCallBack selectItemCallBack) {
        this.selectItemCallBack = selectItemCallBack;
    }

    /**
     * Implemented by the caller to receive the bank chosen with the confirm button.
     */
    public interface GetSelectBankCallBack {
        void getSelectBank(BankInfoBean selectBank);
    }
}
