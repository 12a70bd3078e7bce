/*
 * Drop-down filter menu for referral orders whose choices come from the refrerral_list string
 * array resource. The constructor inflates the item_screen_order layout, narrows its popup_layout
 * to the right third of the screen, fills the list through initData, and configures a full-width,
 * wrap-content, focusable popup with a transparent background. Tapping an entry records it in the
 * ScreenAdapter, passes its text to the SelectTagCallBack and dismisses. A touch released below
 * the top of the popop_select_province_layout view also dismisses.
 */
package com.fentedor.medidoctorcbd.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.ScreenAdapter;
import com.fentedor.medidoctorcbd.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description: 专科服务-转诊订单（筛选）
 * */

public class PopupRefrerralWindow extends PopupWindow {

    private Context mContext;
    private View mMenuView;
    private LinearLayout layout;
    private LinearLayout.LayoutParams params;
    private ListView listView;
    private int mScreentHeight,mSceentWidth;
    private String [] arrSource;
    private List<String> datas=new ArrayList<>();

    private ScreenAdapter adapter;

    public PopupRefrerralWindow(Activity context){
        this.mContext=context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.item_screen_order, null);
        mScreentHeight= ScreenUtils.getScreenHeight(mContext);
        mSceentWidth=ScreenUtils.getScreenWidth(mContext);

        listView=(ListView)mMenuView.findViewById(R.id.pagemain_type_listview);
        listView.setOnItemClickListener(onItemClickListener);

        layout=(LinearLayout)mMenuView.findViewById(R.id.popup_layout);
        // On a 1080-pixel-wide screen the menu is 1080/3 = 360 wide, with a left margin of
        // 360*2-20 = 700 and a right margin of 30.
        params=new LinearLayout.LayoutParams(mSceentWidth/3, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(mSceentWidth/3*2-20,0,30,0);
        layout.setLayoutParams(params);

        // Must follow the listView lookup above, because initData sets the adapter on that list.
        initData();

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(mContext, android.R.color.transparent));
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.popwin_anim_style);

        update();

        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Boundary taken from the top of popop_select_province_layout; a touch released
                // below it dismisses the popup.
                int height = mMenuView.findViewById(R.id.popop_select_province_layout).getTop();
                int y = (int) event.getY();
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if(y > height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the background view, whether or not it
                // dismisses.
                return true;
            }
        });

    }

    private void initData(){
        arrSource=mContext.getResources().getStringArray(R.array.refrerral_list);
        // Replaces the empty ArrayList from the field initializer with a fixed-size list backed by
        // the resource array; after this, datas is only read.
        datas= Arrays.asList(arrSource);
        adapter=new ScreenAdapter(mContext);
        adapter.setDatas(datas);
        listView.setAdapter(adapter);

    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {

        update();
        super.showAsDropDown(anchor, xoff, yoff);

    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped position is stored in the adapter and the list refreshed before the
            // callback runs; the same adapter is kept for later showings of this window.
            adapter.setIndex(position);
            adapter.notifyDataSetChanged();

            if(tagCallBack!=null){
                // Tapping row 2, for example, passes the third string of refrerral_list.
                tagCallBack.getSelectTag(datas.get(position));
            }
            dismiss();
        }
    };

    /**
     * Optional listener; while it is null, a tap only updates the adapter and dismisses.
     */
    private SelectTagCallBack tagCallBack;

    public void setSelectTagCallBack(SelectTagCallBack tagCallBack) {
        this.tagCallBack = tagCallBack;
    }

    /**
     * 子项点击接口
     */
    public interface SelectTagCallBack{
        void getSelectTag(String result);
    }

}
