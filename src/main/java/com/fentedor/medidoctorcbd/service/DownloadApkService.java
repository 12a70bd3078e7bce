/*
 * Downloads an APK from the "url" extra of a start intent into a fixed file under the external
 * storage "downloads" folder, using xUtils HttpUtils with a DownloadCallback and a DownloadHandler
 * that are both handed this service. The progress, install-prompt and install methods all drive
 * one notification through the shared notificationBuilder and notificationManager fields. Those
 * fields are only assigned in initNotification, so it must run before updateDownloadProgress,
 * showInstallPrompt, installApk or onDestroy. installApk cancels that notification and hands the
 * saved file to the system with an APK view intent.
 */
package com.fentedor.medidoctorcbd.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.lidroid.xutils.HttpUtils;
import com.fentedor.medidoctorcbd.utils.StringUtils;

import java.io.File;

public class DownloadApkService extends Service {
	// 获取SDCard的目录路径功能
	public static final String downloadDir = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/downloads/";

	// 下载进程通知组件
	NotificationManager notificationManager;
	// apk文件名
	String apkFileName = null;
	// 通知ID
	int notificationId = 102;
	private String url;
	public DownloadApkService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	/**
	 * Built at field initialisation with this service; onStartCommand and downloadApk post their
	 * status codes to it.
	 */
	Handler handler = new DownloadHandler(this);
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent skips all work; the default return from super lets the system restart the
		// service and deliver a null intent.
		if (intent != null){
			url = intent.getStringExtra("url");
			// A missing or empty URL, as judged by StringUtils.isEmpty, posts message 1 instead of
			// starting a download.
			if (StringUtils.isEmpty(url)){
				handler.sendEmptyMessage(1);
			}else {
				downloadApk(url);
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	private NotificationCompat.Builder notificationBuilder;

	public void initNotification() {
		notificationBuilder = new NotificationCompat.Builder(this);
		notificationBuilder.setContentTitle("医+");
		notificationBuilder.setSmallIcon(2130903112);
		notificationBuilder.setWhen(System.currentTimeMillis());
		notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
		notificationBuilder.setOngoing(false);

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	/**
	 * 下载新版本的Apk
	 */
	private void downloadApk(String url) {
		// Message 4 is posted before the HTTP request is issued.
		handler.sendEmptyMessage(4);
		// 1.http下载
		HttpUtils httpUtils = new HttpUtils();
		File dirFile = new File(downloadDir);
		// The name is fixed, so every download writes to the same path and replaces the earlier
		// file.
		apkFileName = "medisharedoctor.apk";
		// File.getPath drops the trailing slash of downloadDir, so the target is
		// ".../downloads/medisharedoctor.apk". Passing false for both autoResume and autoRename
		// means the download restarts from zero and keeps exactly this name.
		httpUtils.download(url, dirFile.getPath() + "/" + apkFileName, false,// autoResume
				false,// autoRename
				new DownloadCallback(this));
	}

	/**
	 * 更新进度通知
	 * 
	 * @param current
	 * @param total
	 */
	final void updateDownloadProgress(long current, long total) {
		@SuppressWarnings("all")
		long proress = (long) ((current * 100) / total);
		notificationBuilder.setTicker("开始下载");
		notificationBuilder.setContentTitle("正在下载");
		notificationBuilder.setContentText("下载进度:" + proress + "%");
		// The bar uses the raw byte counts cast to int, while the text shows the percentage.
		notificationBuilder.setProgress((int) total, (int) current, false);
		notificationManager.notify(notificationId, notificationBuilder.build());
	}

	/**
	 * 下载完成后，提示安装
	 */
	final void showInstallPrompt() {
		notificationBuilder.setContentTitle("点击安装");
		notificationBuilder.setContentText("下载完成");
		// Passing max 0 and progress 0 removes the progress bar from the reused builder.
		notificationBuilder.setProgress(0, 0, false);
		notificationManager.notify(notificationId, notificationBuilder.build());
	}

	/**
	 * 安装新版本的apk
	 * 
	 * @param path
	 */
	public void installApk(File path) {
		// The progress notification is removed before the installer opens.
		notificationManager.cancel(notificationId);

		Intent intent = new Intent();
		// Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// A file URI with the APK MIME type lets the system package installer take the view
		// action.
		intent.setDataAndType(Uri.fromFile(path),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		notificationManager.cancel(notificationId);
	}


}
