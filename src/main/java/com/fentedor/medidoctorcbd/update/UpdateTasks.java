/*
 * Starts an APK update download from a given URL. execute validates the URL, fixes the target file
 * under the download path from DataManager and deletes any earlier copy, then checks connectivity.
 * On a mobile connection it first asks for confirmation in a dialog that cannot be cancelled; on
 * any other connection it downloads straight away. startDownLoad hands the job to
 * ForcedUpdateManager when the update is forced, or otherwise to DownLoadApkService through an
 * Intent. downLoadFile and DOWNLOAD_PATH are filled in only by execute, so the download steps rely
 * on execute having run first.
 */
package com.fentedor.medidoctorcbd.update;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import common.dialog.MaterialDialog;

import java.io.File;

public class UpdateTasks {
    private String downLoadUrl;
    private Context mContext;
    /**
     * Fixed file name, so each run targets and overwrites the same file in the download directory.
     */
    private static final String APKNAME = "医+医生版.apk";
    private File downLoadFile;
    private String DOWNLOAD_PATH;
    private boolean isForcedUpdate;

    public UpdateTasks(Context mContext, String downLoadUrl, boolean isForcedUpdate) {
        this.mContext = mContext;
        this.downLoadUrl = downLoadUrl;
        this.isForcedUpdate = isForcedUpdate;
    }

    public void execute() {
        // Logs whether execute runs on the main thread, where the confirmation dialog has to be
        // shown.
        MaxLog.d("TAG", "当前线程状态:" + (Looper.myLooper() == Looper.getMainLooper()));
        if (StringUtil.isBlank(downLoadUrl)) {
            ToastUtil.showMessage(R.string.link_error);
        } else {
            DOWNLOAD_PATH = DataManager.getInstance(mContext).getDownloadPath();
            downLoadFile = new File(DOWNLOAD_PATH, APKNAME);
            // A leftover file from an earlier download is removed before a new download starts;
            // the result of delete is not checked.
            if (downLoadFile.exists()) {
                downLoadFile.delete();
            }
            if (NetWorkUtil.isAvailable(mContext)) {
                NetWorkUtil.NetType type = NetWorkUtil.getConnectedType(mContext);
                // Only a mobile connection triggers the prompt; any other connected type downloads
                // without asking.
                if (NetWorkUtil.NetType.Mobile == type) {
                    showMobileNetWordDialog();
                } else {
                    startDownLoad();
                }
            } else {
                ToastUtil.showMessage(R.string.check_network);
            }
        }
    }

    private void showMobileNetWordDialog() {
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle(R.string.warm_prompt);
        dialog.setMessage(R.string.mobile_network_help);
        // Neither the back key nor a touch outside can close the dialog, so it ends only through
        // one of its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View.OnClickListener onPositiveListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startDownLoad();
            }
        };
        View.OnClickListener onNegativeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling only closes the dialog: nothing is downloaded, and execute has
                // already deleted any previous file.
                dialog.dismiss();
            }
        };
        dialog.setPositiveButton(R.string.download, onPositiveListener);
        dialog.setNegativeButton(R.string.cancel, onNegativeListener);
        dialog.show();
    }

    private void startDownLoad() {
        // Forced updates receive the File object; the service instead gets the URL and a path
        // string in the extras named url and path.
        if (isForcedUpdate) {
            ForcedUpdateManager mForcedUpdateManager = new ForcedUpdateManager(mContext);
            mForcedUpdateManager.startUpdate(downLoadUrl, downLoadFile);
        } else {
            Intent intent = new Intent(mContext, DownLoadApkService.class);
            intent.putExtra("url", downLoadUrl);
            intent.putExtra("path", DOWNLOAD_PATH + APKNAME);
            mContext.startService(intent);
        }
    }
}
