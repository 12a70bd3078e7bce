/*
 * Turns a JumpData into an Activity launch. When func is "jump_webview", it opens the web view
 * with title, url, content and icon extras and sharing enabled. Otherwise target picks login,
 * register, cooperation application, sign application, or the home screen for any other value. The
 * home screen depends on the stored doctor type: 1 opens MainActivity and anything else opens
 * SpecialtyMainActivity. A null jumpData, or any exception thrown while dispatching, also falls
 * back to that home screen.
 */
package com.fentedor.medidoctorcbd.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fentedor.medidoctorcbd.ui.cooperation.ApplyCooperationActivity;
import com.fentedor.medidoctorcbd.ui.login.LoginActivity;
import com.fentedor.medidoctorcbd.activity.MainActivity;
import com.fentedor.medidoctorcbd.activity.RegsiterActivity;
import com.fentedor.medidoctorcbd.activity.specialty.ApplySignDetailsActivity;
import com.fentedor.medidoctorcbd.ui.main.SpecialtyMainActivity;
import com.fentedor.medidoctorcbd.activity.webview.WebViewActivity;
import com.fentedor.medidoctorcbd.bean.JumpData;

public class AppPageJump {

	/**
	 * Both intent and bundle are replaced on every jumpPage call, so no extras carry over between
	 * calls.
	 */
	private Intent intent;
	private Bundle bundle;
	private Context mContext;
	private SharedPreferencesUtils sharedPreferencesUtils;

	public AppPageJump(Context context) {
		mContext = context;
		sharedPreferencesUtils = new SharedPreferencesUtils(mContext);
	}

	public void jumpPage(JumpData jumpData) {
		intent = new Intent();
		// With single-top, a target activity already at the top of the task receives the intent
		// instead of a new instance being started.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		bundle = new Bundle();
		if (jumpData != null) {
			try {
				// equals is called on the returned value, so a null func throws and lands in the
				// catch block, which opens the home screen.
				if(jumpData.getFunc().equals("jump_webview")){
					bundle.putString("title", jumpData.getParams().getTitle());
					bundle.putString("url", jumpData.getParams().getLink());
					bundle.putString("content", jumpData.getParams().getContent());
					bundle.putString("icon", jumpData.getParams().getIcon());
					bundle.putBoolean("isShare", true);
					intent.putExtras(bundle);
					intent.setClass(mContext, WebViewActivity.class);
					mContext.startActivity(intent);
				}else{
					if(jumpData.getTarget().equals("login")){
						intent.setClass(mContext, LoginActivity.class);
						mContext.startActivity(intent);
					}else if(jumpData.getTarget().equals("regsiter")){
						intent.setClass(mContext, RegsiterActivity.class);
						mContext.startActivity(intent);
					}else if(jumpData.getTarget().equals("apply_cooperation")){
						// Params are read without a null check here, so null params throw and fall
						// back to the home screen.
						bundle.putString("url", jumpData.getParams().getLink());
						intent.putExtras(bundle);
						intent.setClass(mContext, ApplyCooperationActivity.class);
						mContext.startActivity(intent);
					}else if(jumpData.getTarget().equals("sign_apply")){
						intent.setClass(mContext, ApplySignDetailsActivity.class);
						// Sign application is the only branch that tolerates missing params; it
						// then starts with an empty bundle.
						if(jumpData.getParams() != null){
							bundle.putString("doctorId", jumpData.getParams().getDoctorId());
							bundle.putString("applyId", jumpData.getParams().getApplyId());
						}
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}else{
						// For example, a doctor type of 1 opens MainActivity, while 2 or 0 opens
						// SpecialtyMainActivity.
						if(sharedPreferencesUtils.getDoctorTyoe() == 1){
							intent.setClass(mContext, MainActivity.class);
						}else{
							intent.setClass(mContext, SpecialtyMainActivity.class);
						}
						mContext.startActivity(intent);
					}
				}
			} catch (Exception e) {
				// The fallback reuses the same intent, so any extras already attached by the
				// failed branch stay on it; a failure from startActivity itself is caught here
				// too.
				e.printStackTrace();
				if(sharedPreferencesUtils.getDoctorTyoe() == 1){
					intent.setClass(mContext, MainActivity.class);
				}else{
					intent.setClass(mContext, SpecialtyMainActivity.class);
				}
				mContext.startActivity(intent);
			}
		} else {
			if(sharedPreferencesUtils.getDoctorTyoe() == 1){
				intent.setClass(mContext, MainActivity.class);
			}else{
				intent.setClass(mContext, SpecialtyMainActivity.class);
			}
			mContext.startActivity(intent);
		}
	}
}
