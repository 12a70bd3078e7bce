package com.fentedor.medidoctorcbd.service;

import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Progress and result of the apk download: progress goes to the notification; when done the
 * notification says so and the installer opens; a failure is shown and the service stops.
 */
class DownloadCallback extends RequestCallBack<File> {

    private final WeakReference<DownloadApkService> ref;

    DownloadCallback(DownloadApkService service) {
        ref = new WeakReference<>(service);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        DownloadApkService service = ref.get();
        if (service != null && total > 0) {
            service.updateDownloadProgress(current, total);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        DownloadApkService service = ref.get();
        if (service != null && responseInfo.result != null) {
            service.showInstallPrompt();
            service.installApk(responseInfo.result);
            service.stopSelf();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        ToastUtil.showMessage("下载失败");
        DownloadApkService service = ref.get();
        if (service != null) {
            service.stopSelf();
        }
    }
}
