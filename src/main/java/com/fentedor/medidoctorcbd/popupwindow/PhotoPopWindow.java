/*
 * Builds a bottom-anchored dialog with two option rows and a cancel row. The caller's listener
 * gets clicks on both option rows, while cancel only dismisses. The constructor reads the screen
 * width, inflates the layout and wires the clicks, then init builds the dialog that show and
 * dismiss act on.
 */
package com.fentedor.medidoctorcbd.popupwindow;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.fentedor.medidoctorcbd.R;

/**
 * 上传图片自定义popupwindow
 *
 */
public class PhotoPopWindow {
	private Context mContext;
	private Dialog dialog;
	private View mMenuView;
	private LinearLayout ll_picture;
	private LinearLayout ll_photo, ll_cancle;
	private int mScreenWidth;
	private Display display;

	@SuppressLint("InflateParams")
	public PhotoPopWindow(Context context, View.OnClickListener itemsOnClick) {
		mContext = context;
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = manager.getDefaultDisplay();
		mScreenWidth = display.getWidth();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.photo_popupwindow, null);
		ll_picture = (LinearLayout) mMenuView.findViewById(R.id.ll_tacke_picture);
		ll_picture.setOnClickListener(itemsOnClick);
		ll_photo = (LinearLayout) mMenuView.findViewById(R.id.ll_tacke_photo);
		ll_photo.setOnClickListener(itemsOnClick);
		ll_cancle = (LinearLayout) mMenuView.findViewById(R.id.ll_cancle);
		ll_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dialog is assigned by init, which the constructor calls right after this
				// listener is set, so it exists before any click can arrive.
				dialog.dismiss();
			}
		});
		// Must run after mMenuView is inflated, because the dialog uses it as content.
		init();
	}

	private void init() {
		dialog = new Dialog(mContext, R.style.DialogStyle);
		dialog.setContentView(mMenuView);

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog

		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Stretches the window to the full screen width read in the constructor. x and y of 0 keep
		// it on the bottom-left corner chosen by the gravity.
		lp.width = mScreenWidth;
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
