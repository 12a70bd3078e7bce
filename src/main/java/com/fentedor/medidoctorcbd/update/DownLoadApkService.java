/*
 * Downloads an update package in a background service, shows its progress in a notification and
 * starts the installer when done. onStartCommand reads the url and target path from the intent and
 * starts DownloadManager. Its callbacks only post message codes to mHandler, which does all
 * notification work on the thread the service was created on. The notification is built when the
 * START code arrives, so progress and success handling rely on that code being handled first.
 * Error and success both stop the service, and onDestroy removes any notification left.
 */
package com.fentedor.medidoctorcbd.update;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.utils.Utils;

import java.io.File;

public class DownLoadApkService extends Service {
    /**
     * Message codes for mHandler; only their distinctness matters.
     */
    private static final int DOWNLOAD_START = 0X003;
    private static final int DOWNLOAD_ERROR = 0X001;
    private static final int DOWNLOAD_SUCCESS = 0X002;
    private static final int DOWNLOADING = 0X004;
    private NotificationCompat.Builder mBuilder;
    private int notifyId = 102;
    private NotificationManager notificationManager;
    private int mProcess;
    private String url;
    private String DOWNLOAD_PATH;
    private File downloadFile;
    private int downloadCount;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is ignored, so no download starts without the url and path extras.
        if (intent != null) {
            url = intent.getStringExtra("url");
            DOWNLOAD_PATH = intent.getStringExtra("path");
            downLoadFile(url);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void createNotification() {
        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle(getResources().getString(R.string.app_name));
        mBuilder.setSmallIcon(R.mipmap.ic_logo);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setPriority(Notification.PRIORITY_DEFAULT);
        mBuilder.setOngoing(false);
        AppUtil.Vibrate(DownLoadApkService.this, new long[]{200, 500}, false);
        mBuilder.setTicker("开始下载");
        mBuilder.setContentTitle("正在下载");
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void downLoadFile(String url) {
        downloadFile = new File(DOWNLOAD_PATH);
        downloadCount = 0;
        DownloadManager.downLoadFile(url, downloadFile, new DownloadManager.DownloadCallBack() {
            @Override
            public void onStart() {
                mHandler.sendEmptyMessage(DOWNLOAD_START);
            }

            @Override
            public void onProgress(int progress, long networkSpeed) {
                // Progress is kept in a field because the empty message carries no value; the
                // handler reads the latest one when it runs.
                mProcess = progress;
                // Throttles updates to about one per five percent. downloadCount starts at 0, so
                // the first call always posts: progress 3 posts and sets the count to 5, 10 is
                // skipped because 10 - 5 is not above 5, and 11 posts and sets it to 10.
                if (downloadCount == 0 || (progress - 5) > downloadCount) {
                    downloadCount += 5;
                    mHandler.sendEmptyMessage(DOWNLOADING);
                }
            }

            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(DOWNLOAD_SUCCESS);
            }

            @Override
            public void onFailure() {
                mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
            }
        });
    }

    private void notifyNotification(int percent) {
        mBuilder.setContentText("下载进度:" + percent + "%");
        mBuilder.setProgress(100, percent, false);
        notificationManager.notify(notifyId, mBuilder.build());
    }

    private void downSuccessNotification() {
        mBuilder.setContentTitle("点击安装");
        mBuilder.setContentText("下载完成");
        // Zero max and progress remove the bar; the final state is posted, then cancelled, and the
        // installer is launched for the downloaded file.
        mBuilder.setProgress(0, 0, false);
        notificationManager.notify(notifyId, mBuilder.build());
        notificationManager.cancel(notifyId);
        Utils.installApk(DownLoadApkService.this,downloadFile);
    }



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case DOWNLOADING:
                    notifyNotification(mProcess);
                    break;
                case DOWNLOAD_ERROR:
                    // The manager is null if no START was handled, so the error toast shows only
                    // when the notification existed; the service stops either way.
                    if (notificationManager != null) {
                        notificationManager.cancel(notifyId);
                        ToastUtil.showMessage("下载出错啦");
                    }
                    stopSelf();
                    break;
                case DOWNLOAD_SUCCESS:
                    downSuccessNotification();
                    stopSelf();
                    break;
                case DOWNLOAD_START:
                    createNotification();
                    break;
                default:
                    // Any unknown code stops the service.
                    stopSelf();
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (notificationManager != null) {
            notificationManager.cancel(notifyId);
        }
    }
}
