/*
 * Shows a bottom-anchored share dialog with four targets and passes each tap to a common ShareUtil
 * built from the given ShareBean. The constructor builds the whole dialog, so show can be called
 * straight away. Each tap on a target starts one share and then closes the dialog. Callers may
 * attach a result callback or turn toasts off before showing.
 */
package com.fentedor.medidoctorcbd.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.R;

import common.share.ShareBean;
import common.share.ShareUtil;

/**
 * 分享view
 * 
 *
 */
public class SharePopupwindow implements View.OnClickListener {

	private Bundle bundle;
	private TextView tvWechatFriends,tvCircleFriends,tvQQFriends,tvSinaWeibo;

	private View mMenuView;
	private LayoutInflater inflater;
	private Context mContext;
	private Dialog dialog;
	private ShareUtil shareUtil;
	private ShareBean shareBean;
	
	
	public SharePopupwindow(Context context,ShareBean shareBean) {
		super();
		this.mContext = context;
		this.shareBean = shareBean;

		// This class and the ShareUtil are given the same ShareBean, and the Sina branch in
		// onClick edits that bean in place just before calling shareSina.
		this.shareUtil=new ShareUtil(context,shareBean);

        // Toasts start switched on; setShowToast can turn them off later.
        shareUtil.setShowToast(true);
		inflater  =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwindow_share_view, null);

		//设置宽度
		mMenuView.setMinimumWidth(AppUtil.getDeviceWidth(mContext));

		dialog = new Dialog(mContext, R.style.DialogStyle);
		dialog.setContentView(mMenuView);
		dialog.setCancelable(true);
		// Tapping outside the dialog or pressing back closes it without sharing, and onClick is
		// not reached.
		dialog.setCanceledOnTouchOutside(true);
		Window dialogWinDow= dialog.getWindow();
		// BOTTOM gravity pins the sheet to the screen bottom, and the minimum width set on the
		// view makes it at least as wide as the device.
		dialogWinDow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWinDow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		initView();
		
	}
	
	
	/**
	 * Runs once from the constructor, after mMenuView is inflated. All four ids must exist in
	 * popupwindow_share_view, because each found view gets this object as its click listener.
	 */
	private void initView() {
		tvWechatFriends = (TextView) mMenuView.findViewById(R.id.tvWechatFriends);
		tvCircleFriends = (TextView) mMenuView.findViewById(R.id.tvCircleFriends);
		tvQQFriends = (TextView) mMenuView.findViewById(R.id.tvQQFriends);
		tvSinaWeibo = (TextView) mMenuView.findViewById(R.id.tvSinaWeibo);
		
		tvWechatFriends.setOnClickListener(this);
		tvCircleFriends.setOnClickListener(this);
		tvQQFriends.setOnClickListener(this);
		tvSinaWeibo.setOnClickListener(this);
	}

	public void setShareCallback(ShareUtil.ShareCallback callback) {
		shareUtil.setShareCallback(callback);
	}

	public void setShowToast(boolean isShowToast) {
		if (shareUtil != null) {
			shareUtil.setShowToast(isShowToast);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvWechatFriends:
			shareUtil.shareWxFriends();
			break;
		case R.id.tvCircleFriends:
			shareUtil.shareWxCircle();
			break;
		case R.id.tvQQFriends:
			shareUtil.shareQQ();
			break;
		case R.id.tvSinaWeibo:
			// The Sina share sends the bean's text, then its URL, then a fixed suffix. The bean's
			// own text is put back afterwards, so later shares start from the same text.
			String text = shareBean.getText();
			String conetnt = text+shareBean.getUrl()+"@示例账号";
			shareBean.setText(conetnt);
			shareUtil.shareSina();
			shareBean.setText(text);
			break;
		}
		// The dialog is dismissed after every click this listener receives, including right after
		// a share has been started, so it never stays open after a choice.
		dismiss();
	}
	public void show(){
		dialog.show();
	}

	public void dismiss(){
		dialog.dismiss();
	}

}
