/*
 * Adapts a FileDownloadTask's callbacks to the app's own DownloadCallBack and starts the task, so
 * callers see only start, progress, success and failure.
 */
package com.fentedor.medidoctorcbd.update;

import com.fentedor.maxim.http.download.FileDownloadCallback;
import com.fentedor.maxim.http.download.FileDownloadTask;

import java.io.File;

public class DownloadManager {

    public static void downLoadFile(String url, File downloadFile,final DownloadCallBack downloadCallBack) {
        // Each override calls the base implementation first and then forwards; onDone is reported
        // as onSuccess.
        FileDownloadTask task = new FileDownloadTask(url,downloadFile, new FileDownloadCallback()
        {
            @Override
            public void onStart()
            {
                super.onStart();
                downloadCallBack.onStart();
            }

            @Override
            public void onProgress(int progress, long networkSpeed)
            {
                super.onProgress(progress, networkSpeed);
                downloadCallBack.onProgress(progress, networkSpeed);
            }

            @Override
            public void onDone()
            {
                super.onDone();
                downloadCallBack.onSuccess();
            }

            @Override
            public void onFailure()
            {
                super.onFailure();
                downloadCallBack.onFailure();
            }
        });
        // The task starts at once and nothing is returned, so callers hold no handle to it.
        task.execute();
    }

    /**
     * Callbacks that the update code implements; progress is passed through unchanged, along with
     * the network speed.
     */
    public interface DownloadCallBack{

        void onStart();
        void onProgress(int progress, long networkSpeed);
        void onSuccess();
        void onFailure();
    }
}
