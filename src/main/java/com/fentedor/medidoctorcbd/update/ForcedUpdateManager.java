/*
 * Downloads an update package while a non-cancelable dialog shows the progress, then hands the
 * file to the installer. startUpdate passes the url and file to DownloadManager, whose callbacks
 * post codes to mHandler, so the dialog and progress bar are touched only from the handler's
 * thread. The progress view is inflated once in the constructor and reused as the dialog content.
 */
package com.fentedor.medidoctorcbd.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.utils.Utils;

import common.dialog.MaterialDialog;
import common.numberprogressbar.NumberProgressBar;

import java.io.File;

/**
 * 强制更新
 */

public class ForcedUpdateManager {
    private static final int DOWNLOAD_START = 0X001;
    private static final int DOWNLOAD_ERROR = 0X002;
    private static final int DOWNLOAD_SUCCESS = 0X003;
    private static final int DOWN_PROGRESS = 0X004;
    private MaterialDialog dialog;
    private Context mContext;
    private NumberProgressBar numberProgressBar;
    private LayoutInflater inflater;
    private View numberView;
    private File downloadFile;

    public ForcedUpdateManager(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        // Inflated without a parent, so it can later be set as the dialog's content view.
        numberView =inflater.inflate(R.layout.include_view_down_proress,null);
        numberProgressBar = (NumberProgressBar) numberView.findViewById(R.id.numerProgress);
    }

    private void createDownLoadDialog() {
        dialog = new MaterialDialog(mContext);
        dialog.setTitle("正在下载");
        dialog.setCanceledOnTouchOutside(false);
        // Both cancel paths are turned off, so the user cannot leave the dialog until success or
        // error dismisses it.
        dialog.setCancelable(false);
        dialog.setContentView(numberView);
        dialog.show();
    }

    private void downLoadSuccess() {
        // Expects the dialog created on START; it is dismissed, then the file given to startUpdate
        // is handed to the installer.
        dialog.dismiss();
        Utils.installApk(mContext, downloadFile);
    }

    /**
     * 下载app任务
     */
    public void startUpdate(String url, File file) {
        this.downloadFile = file;
        DownloadManager.downLoadFile(url, downloadFile, new DownloadManager.DownloadCallBack() {
            @Override
            public void onStart() {
                mHandler.sendEmptyMessage(DOWNLOAD_START);
            }

            @Override
            public void onProgress(int progress, long networkSpeed) {
                // Unlike the service, every progress call posts a message; the percentage travels
                // in obj as a boxed Integer and is unboxed by the cast in the handler.
                Message message = new Message();
                message.obj = progress;
                message.what = DOWN_PROGRESS;
                mHandler.sendMessage(message);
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

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_ERROR:
                    ToastUtil.showMessage("下载出错啦");
                    // The dialog does not exist if the error arrives before START, hence the null
                    // check.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                case DOWNLOAD_START:
                    createDownLoadDialog();
                    break;
                case DOWNLOAD_SUCCESS:
                    downLoadSuccess();
                    break;
                case DOWN_PROGRESS:
                    int progress = (int) msg.obj;
                    numberProgressBar.setProgress(progress);
                    break;
            }
        }

        ;
    };
}
