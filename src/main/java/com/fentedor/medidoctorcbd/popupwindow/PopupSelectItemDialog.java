/*
 * Shows a list of SelectItemData rows in a dialog anchored to the bottom-left corner and as wide
 * as the screen. Tapping a row closes the dialog and hands that row, plus the type stored by
 * setSelectItemCallBack, to the callback. The dialog, list view and adapter are all built once in
 * the constructor. setLists later refills the same internal list and notifies the adapter, so it
 * can be called before or after show. Call setSelectItemCallBack before the user taps, or the tap
 * only closes the dialog.
 */
package com.fentedor.medidoctorcbd.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.SelectItemAdapter;
import com.fentedor.medidoctorcbd.bean.SelectItemData;
import com.fentedor.medidoctorcbd.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class PopupSelectItemDialog {

	private Dialog dialog;
	private ListView listView;
	private SelectItemAdapter adapter;
	private List<SelectItemData> lists = new ArrayList<SelectItemData>();
	private int type;
	private SelectItemCallBack itemCallBack;
	private Context mContext;
	private View mMenuView;
	private int mScreenHeight;
	private int mScreenWidth;

	public PopupSelectItemDialog(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.item_popup_select, null);
		mContext = context;
		mScreenWidth = ScreenUtils.getScreenWidth(mContext);
		mScreenHeight = ScreenUtils.getScreenHeight(mContext);
		if(adapter == null){
			adapter = new SelectItemAdapter(mContext);
			// The adapter is given the internal lists object, and setLists refills that object in
			// place instead of assigning a new list.
			adapter.setDatas(lists);
		}
		init();
	}

	private void init() {
		listView = (ListView) mMenuView.findViewById(R.id.loadmoreListView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
		dialog.setContentView(mMenuView);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		Window dialogWindow = dialog.getWindow();
		// 显示在左下角
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		// Bottom-left gravity with x = 0 and y = 0 puts the window flush against that corner, and
		// the width is the screen width measured in the constructor.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = mScreenWidth;
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		dialogWindow.setAttributes(lp);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position is used directly as an index into lists, which matches the adapter only
			// while both see the same contents.
			dismiss();
			SelectItemData mItem = lists.get(position);
			// Null rows and a missing callback are skipped without error; type is 0 if
			// setSelectItemCallBack was never called.
			if(mItem != null && itemCallBack != null){
				itemCallBack.getSelectItem(mItem,type);
			}
		}
	};

	/**
	 * Copies the caller's entries into the internal list, so later changes to the caller's list do
	 * not reach the dialog; a null argument makes addAll throw NullPointerException.
	 */
	public void setLists(List<SelectItemData> lists){
		this.lists.clear();
		this.lists.addAll(lists);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The type is returned unchanged with every selection, so a single callback can tell which
	 * dialog produced it.
	 */
	public void setSelectItemCallBack(SelectItemCallBack itemCallBack,int type){
		this.itemCallBack = itemCallBack;
		this.type = type;
	}

	public void show(){
		dialog.show();
	}

	public void dismiss(){
		dialog.dismiss();
	}

	public interface SelectItemCallBack{
		void getSelectItem(SelectItemData mItem,int type);
	}
}
