/*
 * Bottom-anchored single-wheel picker shown in a dialog. The constructor inflates the layout and
 * builds the dialog. initData loads strings into the wheel, and confirm passes the string under
 * the wheel to the registered callback before dismissing. show and dismiss check whether the
 * dialog is showing, so a repeated call has no effect.
 */
package com.fentedor.medidoctorcbd.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.R;

import common.wheelview.adapter.ArrayWheelAdapter;
import common.wheelview.lib.WheelView;

import java.util.ArrayList;

public class PopupCommonWindow implements View.OnClickListener{
	private Context mContext;
	private Dialog mDialog;
	private View mMenuView;
	private LayoutInflater inflater;
	private WheelView wheelView;
	private ArrayWheelAdapter<String> adapter;
	private TextView tvCancel,tvFinish;

	private ArrayList<String> datas=new ArrayList<String>();
	private GetSelectCommonCallBack selectCommonCallBack;


	public PopupCommonWindow(Context context) {
		super();
		this.mContext = context;
		init();
		initDialog();
	}

	//初始化布局
	private void init() {
		inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.item_popup_item_window, null);

		// Makes the content at least as wide as the device so it spans the screen.
		mMenuView.setMinimumWidth(AppUtil.getDeviceWidth(mContext));

		wheelView = (WheelView) mMenuView.findViewById(R.id.wheelView1);
		wheelView.setCyclic(false);
		wheelView.setTextSize(20);

		tvCancel=(TextView)mMenuView.findViewById(R.id.btnCancel);
		tvCancel.setOnClickListener(this);

		tvFinish=(TextView)mMenuView.findViewById(R.id.btnConfirm);
		tvFinish.setOnClickListener(this);
	}

	/**
	 * Copies dataList into datas, installs a new adapter and resets to the first item. A null
	 * dataList makes ArrayList.addAll throw. An empty one leaves confirm only dismissing.
	 */
	public void initData(ArrayList<String> dataList){
		datas.clear();
		datas.addAll(dataList);
		adapter=new ArrayWheelAdapter<String>(datas);
		wheelView.setAdapter(adapter);
		wheelView.setCurrentItem(0);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnCancel:
				dismiss();
				break;
			case R.id.btnConfirm:
				// Skipped before any data is loaded, so an empty list is never indexed with the
				// wheel position.
				if(selectCommonCallBack!=null&&datas.size()>0){
					selectCommonCallBack.getSelectContent(datas.get(wheelView.getCurrentItem()));
				}
				dismiss();
				break;
		}
	}

	public void setSelectCommonCallBack(GetSelectCommonCallBack selectCommonCallBack){
		this.selectCommonCallBack=selectCommonCallBack;
	}

	public interface GetSelectCommonCallBack{
		public void getSelectContent(String content);
	}

	/**
	 * Runs after init because it uses the inflated mMenuView as content.
	 */
	private void initDialog() {
		mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
		mDialog.setContentView(mMenuView);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(true);

		Window dialogWindow = mDialog.getWindow();
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
	}

	public void show(){
		if (mDialog!=null&&!mDialog.isShowing()){
			mDialog.show();
		}
	}

	public void dismiss(){
		if (mDialog!=null&&mDialog.isShowing()){
			mDialog.dismiss();
		}
	}
}
