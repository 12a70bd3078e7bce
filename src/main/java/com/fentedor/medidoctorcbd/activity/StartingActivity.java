/*
 * Launch screen that schedules a delayed task on start and, in navigateNext, decides where the app
 * goes next. A user who has already seen the guide goes to the main screen for their role, or to
 * login if not signed in. A first-time user must first pass a permission check; the guide is then
 * marked shown and opened, either directly or once the permission screen returns anything other
 * than result 1 for request 0. A query value from a launch URI can be forwarded to the main
 * screen.
 */
package com.fentedor.medidoctorcbd.activity;

import com.fentedor.medidoctorcbd.ui.login.LoginActivity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ui.main.SpecialtyMainActivity;
import com.fentedor.medidoctorcbd.base.BaseActivity;
import com.fentedor.medidoctorcbd.dialog.AlertDialogBuilder;

/**
 * 应用启动界面
 * 
 */
public class StartingActivity extends BaseActivity {

	private Intent intent;
	private Bundle bundle;
	private Uri dataUri;
	/**
	 * Both permissions must be held before the guide is shown on first run.
	 */
	private final String [] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting);
        tintManager.setStatusBarTintColor(ContextCompat.getColor(this, android.R.color.transparent));
		// Captured before initView so navigateNext can read the launch URI.
		dataUri = getIntent().getData();
		initView();
    }

    @Override
    protected void initView() {
		initData();
		Handler handler = new Handler();
		// Runs SplashDelayTask 200 ms later on the main thread's looper.
		handler.postDelayed(new SplashDelayTask(this), 200);
    }

    @Override
    protected void initData() {
       
    }

    @Override
    public void onClick(View v) {
       
    }

	/**
	 * 跳转到下一个界面
	 */
	final void navigateNext() {
		intent = new Intent();
		if (UserSession.isGuideShown()) {
			if (UserSession.isLoggedIn()) {
				if (dataUri != null) {
					bundle = new Bundle();
					// Only the "func" query parameter is forwarded, under the key "data"; e.g. a
					// URI ending ?func=abc yields data=abc.
					bundle.putString("data", dataUri.getQueryParameter("func"));
					intent.putExtras(bundle);
				}
				// Role 1 opens MainActivity; any other role opens SpecialtyMainActivity.
				if (UserSession.getRole() == 1) {
					intent.setClass(this, MainActivity.class);
				} else {
					intent.setClass(this, SpecialtyMainActivity.class);
				}
			} else {
				intent.setClass(this, LoginActivity.class);
			}
			startActivity(intent);
			close();
		} else {
			if (helper.lacksPermissions(permissions)) {
				requestPermissions();
			} else {
				// Marked shown before the guide starts, so the next launch takes the first branch.
				UserSession.setGuideShown(true);
				intent.setClass(this, GuideViewActivity.class);
				startActivity(intent);
				close();
			}
		}
	}

	private void requestPermissions() {
		PermissionActivity.startForResult(this, 0, permissions);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1 for request 0 shows the denial dialog; every other outcome still marks the
		// guide shown and opens it.
		if (requestCode == 0 && resultCode == 1) {
			showPermissionDialog();
		} else {
			UserSession.setGuideShown(true);
			Intent intent = new Intent();
			intent.setClass(this, GuideViewActivity.class);
			startActivity(intent);
			close();
		}
	}

	private void showPermissionDialog() {
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setTitle(R.string.message_permission_denied);
		builder.setCancelable(true);
		builder.setPositiveButton(R.string.button_finish, new PermissionDialogListener(this));
		builder.show();
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		com.umeng.analytics.MobclickAgent.onPageStart(tag);
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		com.umeng.analytics.MobclickAgent.onPageEnd(tag);
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the launch screen cannot be dismissed while it is routing.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
