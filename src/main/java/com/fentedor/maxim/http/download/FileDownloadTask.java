/*
 * Downloads a URL into a file. execute posts onStart, builds a GET request and enqueues it on the
 * shared client. On OkHttp's callback thread, save streams the body into the temporary file and
 * calls report at most every PROGRESS_INTERVAL_MS, and then the temporary file replaces the
 * target. Every failure path goes through fail, which deletes the temporary file and posts
 * onFailure. The call field links execute to cancel.
 */
package com.fentedor.maxim.http.download;

import com.fentedor.maxim.http.OkHttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into a file with the shared OkHttp client. The data goes to a ".tmp" file next
 * to the target, which is renamed to the target once complete, so the target never holds a partial
 * download. Callbacks are delivered on the main thread.
 */
public class FileDownloadTask {

    /**
     * Limits how often progress is posted. A last report is still forced when a known length is
     * reached.
     */
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final String url;
    private final File target;
    private final FileDownloadCallback callback;
    /**
     * Volatile because execute sets it and cancel may read it on another thread.
     */
    private volatile Call call;

    public FileDownloadTask(String url, File target, FileDownloadCallback callback) {
        this.url = url;
        this.target = target;
        // A null callback becomes the no-op base class, so later calls need no null checks.
        this.callback = callback != null ? callback : new FileDownloadCallback();
    }

    /**
     * Starts the download in the background.
     */
    public void execute() {
        final Executor delivery = OkHttpManager.getInstance().getDelivery();
        delivery.execute(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        Request request;
        try {
            // A malformed URL makes the builder throw. The download then fails before any call
            // exists or any file is touched.
            request = new Request.Builder().url(url).get().build();
        } catch (RuntimeException e) {
            fail(delivery, null);
            return;
        }
        call = OkHttpManager.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // A cancelled call also arrives here as an IOException, so cancel leads to
                // onFailure.
                fail(delivery, null);
            }

            @Override
            public void onResponse(Call c, Response response) {
                // The temporary file sits next to the target. For example, "a.apk" is written
                // first as "a.apk.tmp".
                File temp = new File(target.getAbsolutePath() + ".tmp");
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        fail(delivery, temp);
                        return;
                    }
                    save(response.body(), temp, delivery);
                    // File.renameTo does not promise to replace an existing file, so the old
                    // target is deleted first.
                    if (target.exists() && !target.delete()) {
                        throw new IOException("cannot replace " + target);
                    }
                    if (!temp.renameTo(target)) {
                        throw new IOException("cannot rename to " + target);
                    }
                    delivery.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDone();
                        }
                    });
                } catch (IOException e) {
                    // Covers errors from save, from the delete and from the rename. The partial
                    // temporary file is removed in each case.
                    fail(delivery, temp);
                } finally {
                    // Runs on every path, releasing the response and its connection.
                    response.close();
                }
            }
        });
    }

    /**
     * Stops the download; no further callbacks except onFailure may follow.
     */
    public void cancel() {
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    private void save(ResponseBody body, File temp, Executor delivery) throws IOException {
        File parent = temp.getParentFile();
        // FileOutputStream cannot create missing folders, so they are made here.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        // contentLength is -1 when the server gives no length, and report then sends progress 0.
        long total = body.contentLength();
        long start = System.currentTimeMillis();
        // Starting at 0 makes the first chunk always report.
        long lastReport = 0;
        long done = 0;
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(temp);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                // For example, with total 1000, the chunk that brings done to 1000 reports even
                // within 200 ms of the previous report, so 100 percent is delivered.
                if (now - lastReport >= PROGRESS_INTERVAL_MS || (total > 0 && done == total)) {
                    lastReport = now;
                    report(delivery, done, total, now - start);
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
    }

    private void report(Executor delivery, long done, long total, long elapsedMs) {
        // Computed in long before the cast, so large files do not overflow. For example, done 512
        // and total 2048 give 25.
        final int progress = total > 0 ? (int) (done * 100 / total) : 0;
        // For example, 50000 bytes in 250 ms gives 200000 bytes per second. When elapsed is 0,
        // done itself is used to avoid dividing by zero.
        final long speed = elapsedMs > 0 ? done * 1000 / elapsedMs : done;
        delivery.execute(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(progress, speed);
            }
        });
    }

    private void fail(Executor delivery, File temp) {
        if (temp != null && temp.exists()) {
            // The result of delete is ignored, and onFailure is posted either way.
            temp.delete();
        }
        delivery.execute(new Runnable() {
            @Override
            public void run() {
                callback.onFailure();
            }
        });
    }
}
