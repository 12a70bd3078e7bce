/*
 * Full-screen dimmed overlay with a single list of hospitals. Tapping a row highlights it, reports
 * the HospatilBean through onGetHospitalCallBack and closes the window. initData replaces the
 * rows, and a release below half the screen height also closes the window. Every close, by either
 * path, restores the optional filter TextView to grey text with a down arrow.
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
import com.fentedor.medidoctorcbd.adapter.FilterHospitalAdapter;
import com.fentedor.medidoctorcbd.bean.HospatilBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择医院界面窗口
 */
public class PopupSelectHospitalWindow extends PopupWindow implements View.OnTouchListener, AdapterView.OnItemClickListener {

    private Context mContext;
    private int mScrenHeight;
    private LayoutInflater inflater;
    private LinearLayout.LayoutParams params;
    private TextView tvFilter;
    private List<String> list = new ArrayList<>();
    private FilterHospitalAdapter adapter;
    private ArrayList<HospatilBean> hospatilList;
    private View mView;
    private ListView lvLeft;
    private LinearLayout llContains;
    private onGetHospitalCallBack hospitalCallBack;

    public PopupSelectHospitalWindow(Context context) {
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
        // The list area is half the screen tall, e.g. 960 px on a 1920 px screen.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mScrenHeight / 2);
        llContains.setLayoutParams(params);
        // Only the left list is used; the right list and divider are left as the layout defines
        // them.
        lvLeft = (ListView) mView.findViewById(R.id.lvLeft);
        hospatilList = new ArrayList<>();
        adapter = new FilterHospitalAdapter(mContext, hospatilList);
        lvLeft.setAdapter(adapter);
        lvLeft.setOnItemClickListener(this);
    }

    /**
     * Copies the beans into hospatilList, the list the adapter was built on, so click positions
     * stay aligned with the rows after each refresh.
     */
    public void initData(ArrayList<HospatilBean> hospatilBeanArrayList){
        hospatilList.clear();
        hospatilList.addAll(hospatilBeanArrayList);
        adapter.replaceAll(hospatilList);
    }

    public void setFilterTextView(TextView filterTextView) {
        this.tvFilter = filterTextView;
    }

    /**
     * Calls super first, then resets tvFilter if one was set with setFilterTextView.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (tvFilter != null) {
            tvFilter.setTextColor(ContextCompat.getColor(mContext,R.color.color_B4_4A4A4A));
            tvFilter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_svg, 0);
        }
    }

    public void setHospitalCallBack(onGetHospitalCallBack hospitalCallBack) {
        this.hospitalCallBack = hospitalCallBack;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Matches the list area height: on a 1920 px screen a release at y = 1300 closes the
        // window and one at y = 400 does not.
        int height = mScrenHeight / 2;
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y > height) {
                dismiss();
            }
        }
        // Consumes all touches that reach the root view.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selected index is stored in the adapter before closing; nothing in this class clears
        // it, not even initData.
        adapter.setSelectIndex(position);
        adapter.notifyDataSetChanged();
        if (hospitalCallBack != null){
            hospitalCallBack.getHospiatl(hospatilList.get(position));
        }
        dismiss();
    }

    /**
     * Implemented by the caller to receive the tapped hospital.
     */
    public interface onGetHospitalCallBack{
        void getHospiatl(HospatilBean hospitalBean);
    }
}
