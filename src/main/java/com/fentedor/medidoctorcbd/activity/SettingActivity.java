/*
 * Settings screen with rows that open other screens, check for updates, open this package's market
 * page, share a text, clear the cache and log out. Clearing the cache and logging out each go
 * through a cancelable confirm dialog whose listeners receive this activity. The cache label is
 * filled by refreshCacheSize from the size of AppPaths.cachePath. The logout button is shown only
 * when LocalPrefs reports a logged-in user at build time.
 */
package com.fentedor.medidoctorcbd.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.config.AppPaths;
import com.fentedor.medidoctorcbd.dialog.AlertDialogBuilder;
import com.fentedor.medidoctorcbd.util.CommonUtils;
import com.fentedor.medidoctorcbd.util.LoadingHelper2;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.util.UriUtil;

public class SettingActivity extends BaseSwileBackActivity {

	private ImageButton backButton;
	private TextView titleView, versionText, cacheSizeText;
	private LinearLayout shareLayout, clearCacheLayout, rateLayout, updateLayout, feedbackLayout, tellFriendLayout,
			aboutLayout;
	private Button logoutButton;
	private LoadingHelper2 updateManager;
	Handler handler = new SettingHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		initView();
	}

	@Override
	protected void initView() {
		initData();
		// Created while the screen is built, before any click can reach checkUpdate.
		updateManager = new LoadingHelper2(this);

		logoutButton = (Button) findViewById(R.id.logout_button);
		logoutButton.setOnClickListener(this);

		tellFriendLayout = (LinearLayout) findViewById(R.id.tell_friend_layout);
		tellFriendLayout.setOnClickListener(this);

		feedbackLayout = (LinearLayout) findViewById(R.id.feedback_layout);
		feedbackLayout.setOnClickListener(this);

		rateLayout = (LinearLayout) findViewById(R.id.rate_layout);
		rateLayout.setOnClickListener(this);

		updateLayout = (LinearLayout) findViewById(R.id.check_update_layout);
		updateLayout.setOnClickListener(this);

		shareLayout = (LinearLayout) findViewById(R.id.share_layout);
		shareLayout.setOnClickListener(this);

		clearCacheLayout = (LinearLayout) findViewById(R.id.clear_layout);
		clearCacheLayout.setOnClickListener(this);
		cacheSizeText = (TextView) findViewById(R.id.cache_size_text);

		aboutLayout = (LinearLayout) findViewById(R.id.about_layout);
		aboutLayout.setOnClickListener(this);

		versionText = (TextView) findViewById(R.id.version_text);
		// The label is the hint string followed directly by the version name from CommonUtils.
		versionText.setText(getResources().getString(R.string.settings_version_hint) + CommonUtils.getVersionName());

		// Visibility is decided once in initView and is not checked again on resume.
		if (LocalPrefs.isLoggedIn()) {
			logoutButton.setVisibility(View.VISIBLE);
		} else {
			logoutButton.setVisibility(View.GONE);
		}

		refreshCacheSize();
	}

	@Override
	protected void initData() {
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.title_settings);
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closeWithAnimation();
			break;

		case R.id.tell_friend_layout:
			openActivity(TellFriendActivity.class);
			break;

		case R.id.feedback_layout:
			openActivity(FeedBackActivity.class);
			break;

		case R.id.check_update_layout:
			updateManager.checkUpdate(true);
			break;

		case R.id.rate_layout:
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				ToastUtil.show("Couldn't launch the market !");
			}
			break;

		case R.id.clear_layout:
			showClearCacheDialog();
			break;

		case R.id.logout_button:
			showLogoutDialog();
			break;

		case R.id.about_layout:
			openActivity(AboutActivity.class);
			break;

		case R.id.share_layout:
			CommonUtils.share(this, getResources().getString(R.string.tip_tell_friend_content));
			break;

		default:
			break;
		}
	}

	final void refreshCacheSize() {
		// The size is shown as returned, so 2.5 gives "(2.5M)", while zero or a negative value
		// gives "(0.0M)".
		double cacheSize = UriUtil.getDirectorySize(AppPaths.cachePath);
		if (cacheSize > 0) {
			cacheSizeText.setText("(" + cacheSize + "M)");
		} else {
			cacheSizeText.setText("(0.0M)");
		}
	}

	private void showClearCacheDialog() {
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		// Cancelable, so the back key dismisses the dialog without calling either listener.
		builder.setCancelable(true);
		builder.setMessage(R.string.tip_clear_cache);
		builder.setPositiveButton(R.string.btn_ok, new ClearCacheConfirmListener(this));
		builder.setNegativeButton(R.string.btn_cancel, new ClearCacheCancelListener(this));
		builder.show();
	}

	private void showLogoutDialog() {
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setCancelable(true);
		builder.setMessage(R.string.tip_logout);
		builder.setPositiveButton(R.string.btn_ok, new LogoutConfirmListener(this));
		builder.setNegativeButton(R.string.btn_cancel, new LogoutCancelListener(this));
		builder.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeWithAnimation();
			// After closing, this returns false instead of true, so the key event is reported as
			// not handled.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
