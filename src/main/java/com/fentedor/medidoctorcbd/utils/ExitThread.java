/*
 * Runs logout cleanup on a background thread. It wipes stored preferences except the username,
 * stops push and the websocket, stops MessageService, clears cookies and finishes all activities.
 * Finally it sends message 1 to the handler after 100 ms, so the handler's owner performs the page
 * jump.
 */
package com.fentedor.medidoctorcbd.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.fentedor.medidoctorcbd.chat.WebSocketManager;
import com.fentedor.medidoctorcbd.config.AppActivityManager;
import com.fentedor.medidoctorcbd.service.MessageService;

/** 点击退出登录执行清空一些信息 保存账号 **/
public class ExitThread extends Thread {

	private Activity mContext;
	private Handler mHandler;

	private SharedPreferencesUtils sharedPreUtils;

	public ExitThread(Activity context,Handler handler) {
		mContext = context;
		mHandler = handler;
		sharedPreUtils = new SharedPreferencesUtils(mContext);
	}

	@Override
	public void run() {
		super.run();
		//用户名
		String username = sharedPreUtils.getUserName();
		//清除其他用户信息,只保留用户名
		sharedPreUtils.clearSharedContent();
		sharedPreUtils.saveIsLogin(false);
		sharedPreUtils.saveIsFirst(true);
		// The username is read before the wipe and written back after it, so it is the only
		// account field that survives logout.
		sharedPreUtils.saveUserName(username);
		//停止JPush推送
		JPushInterface.stopPush(mContext);
		//关闭websocket
		WebSocketManager.getInsance().close();
		//关闭消息Service
		mContext.stopService(new Intent(mContext, MessageService.class));
		//清除cookie
		HttpClientUtils.getInstance().clearCookie(mContext);
		//关闭所有Activity
		AppActivityManager.getInstance().finishAllActivity(mContext);
		//跳转页面
		mHandler.sendEmptyMessageDelayed(1, 100);
	}
}
