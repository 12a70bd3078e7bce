/*
 * Popup with one wheel for picking a hospital entry from a list the caller supplies. Unlike the
 * city picker, it fetches nothing. The caller passes entries to addList, optionally after
 * setHospatilId so the wheel opens on the matching entry. Touching above layout_top dismisses, and
 * finish passes the current entry to the callback.
 */
package com.fentedor.medidoctorcbd.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

public class PopupHospatilWindow extends PopupWindow implements View.OnClickListener {
	private Context mContext;
	private View mMenuView;
	private WheelView whellView1;
	private ArrayWheelAdapter<AreaData> adapter1;
	private Button btn_cancle, btn_finish;

	private ArrayList<AreaData> lists1 = new ArrayList<AreaData>();
	private int mScreentHieght;
	/**
	 * Preset id. It only takes effect if set before addList, since matching happens only there.
	 */
	private String hospatilId;
	private AreaData hospatil = new AreaData();
	private SelectHospatilCallBack selectHospatilCallBack;

	@SuppressLint("InflateParams")
	public PopupHospatilWindow(Activity context) {
		super(context);
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.item_pop_hospital_window, null);
		mScreentHieght = ScreenUtils.getScreenHeight(mContext);
		init();
	}

	private void init() {
		whellView1 = (WheelView) mMenuView.findViewById(R.id.wheelView1);

		// The wheel has no adapter until addList is called.
		whellView1.setCyclic(false);
		whellView1.setTextSize(20);

		btn_cancle = (Button) mMenuView.findViewById(R.id.cancel);
		btn_cancle.setOnClickListener(this);
		btn_finish = (Button) mMenuView.findViewById(R.id.finsh);
		btn_finish.setOnClickListener(this);

		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.FILL_PARENT);
		// A third of the screen height plus 100 px, as in the city picker.
		this.setHeight((mScreentHieght / 3) + 100);
		this.setAnimationStyle(R.style.popupAnimation);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);

		// dismiss when touching above the top of the content layout
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {

				// A finger lifted above layout_top's top edge dismisses. Every touch on the root
				// view is consumed.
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

	public void setHospatilId(String hospatilId) {
		this.hospatilId = hospatilId;
	}

	public void addList(List<AreaData> list) {
		// A null list is ignored and the previous entries are kept. An empty list clears the
		// wheel.
		if (list != null) {
			lists1.clear();
			lists1.addAll(list);
			adapter1 = new ArrayWheelAdapter<AreaData>(lists1);
			whellView1.setAdapter(adapter1);

			if (!StringUtil.isEmpty(hospatilId)) {
				for (int i = 0; i < lists1.size(); i++) {
					// With no matching id, setCurrentItem is never called here.
					if ((lists1.get(i).id).equals(hospatilId)) {
						whellView1.setCurrentItem(i);
						break;
					}
				}
			} else {
				whellView1.setCurrentItem(0);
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
			// Skipped when no entries are loaded, so an empty list is never indexed.
			if (selectHospatilCallBack != null && lists1.size() > 0) {
				hospatil = lists1.get(whellView1.getCurrentItem());
				selectHospatilCallBack.getSelectHopatil(hospatil);
			}
			// Dismisses even when nothing was passed to a callback.
			dismiss();
			break;
		}
	}

	public void setSelectHospatilCallBack(SelectHospatilCallBack selectHospatilCallBack) {
		this.selectHospatilCallBack = selectHospatilCallBack;
	}

	public interface SelectHospatilCallBack {
		public void getSelectHopatil(AreaData hospatil);
	}
}
