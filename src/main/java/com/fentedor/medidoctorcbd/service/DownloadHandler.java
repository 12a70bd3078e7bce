/*
 * Runs on the main looper, so the toast and the notification setup happen on the UI thread
 * whatever thread posts the message. The service is held weakly.
 */
package com.fentedor.medidoctorcbd.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * Main-thread messages of the apk download: 1 no download address (said so), 4 the download
 * starts (progress notification prepared).
 */
class DownloadHandler extends Handler {

    private final WeakReference<DownloadApkService> ref;

    DownloadHandler(DownloadApkService service) {
        super(Looper.getMainLooper());
        ref = new WeakReference<>(service);
    }

    @Override
    public void handleMessage(Message msg) {
        DownloadApkService service = ref.get();
        // Once the service has been collected, every message is dropped, including code 1 and its
        // toast.
        if (service == null) {
            return;
        }
        switch (msg.what) {
            case 1:
                ToastUtil.showMessage("下载地址不存在");
                break;
            case 4:
                service.initNotification();
                ToastUtil.showMessage("开始下载");
                break;
            default:
                break;
        }
    }
}
