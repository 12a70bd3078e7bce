package com.fentedor.maxim.http.download;

/**
 * Callback of a {@link FileDownloadTask}; every method is called on the main thread and does
 * nothing unless overridden.
 */
public class FileDownloadCallback {

    /**
     * The download is about to start.
     */
    public void onStart() {
    }

    /**
     * @param progress     percent done, 0-100 (0 while the length is unknown)
     * @param networkSpeed bytes per second since the download started
     */
    public void onProgress(int progress, long networkSpeed) {
    }

    /**
     * The whole file has been written to the target.
     */
    public void onDone() {
    }

    /**
     * The download failed; no file was written to the target.
     */
    public void onFailure() {
    }
}
