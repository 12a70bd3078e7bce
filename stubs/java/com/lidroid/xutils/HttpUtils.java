/* Stand-in for xUtils 2 (com.lidroid.xutils), which is not served by Maven: downloads are done with OkHttp. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP helper. download() fetches a URL with OkHttp on a background thread into a file and
 * reports progress and the result through a RequestCallBack on the main looper.
 */
public class HttpUtils {

    private static final long PROGRESS_INTERVAL_MS = 200;
    private static final Pattern FILENAME = Pattern.compile("filename\\*?=\"?(?:UTF-8'')?([^\";]+)\"?",
            Pattern.CASE_INSENSITIVE);
    private static OkHttpClient sharedClient;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static synchronized OkHttpClient client() {
        if (sharedClient == null) {
            sharedClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sharedClient;
    }

    /**
     * Downloads url to target. With autoResume an existing partial file is continued with a Range
     * request (or restarted if the server ignores it); without it the file is overwritten and a
     * partial file is deleted on failure. With autoRename the file takes the name the server gives
     * in Content-Disposition, in the target's folder. onSuccess receives the written File.
     */
    public void download(final String url, final String target, final boolean autoResume,
                         final boolean autoRename, final RequestCallBack<File> callback) {
        // Unlike xUtils 2, whose download returns an HttpHandler that the caller can use to cancel
        // the transfer, this stub returns nothing, so a download cannot be stopped once it has
        // started.
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStart();
                }
            }
        });
        // Each call starts a thread of its own, unlike xUtils 2, which runs its requests on a
        // shared thread pool.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runDownload(url, target, autoResume, autoRename, callback);
            }
        }, "HttpUtils-download").start();
    }

    private void runDownload(String url, String target, boolean autoResume, boolean autoRename,
                             final RequestCallBack<File> callback) {
        File file = new File(target);
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        long existing = autoResume && file.isFile() ? file.length() : 0;
        Response response = null;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (existing > 0) {
                builder.header("Range", "bytes=" + existing + "-");
            }
            response = client().newCall(builder.build()).execute();
            int code = response.code();
            if (code == 416 && existing > 0) {
                // the partial file already holds every byte
                succeed(callback, code, file);
                return;
            }
            if (!response.isSuccessful()) {
                fail(callback, new HttpException(response.message()), code + " " + response.message());
                return;
            }
            boolean append = existing > 0 && code == 206;
            if (autoRename) {
                String name = fileName(response.header("Content-Disposition"));
                if (name != null && !name.equals(file.getName())) {
                    file = new File(dir, name);
                    append = false;
                }
            }
            ResponseBody body = response.body();
            if (body == null) {
                fail(callback, new HttpException("empty response body"), "empty response body");
                return;
            }
            long offset = append ? existing : 0;
            long length = body.contentLength();
            long total = length < 0 ? -1 : length + offset;
            copy(body.byteStream(), file, append, offset, total, callback);
            succeed(callback, code, file);
        } catch (Exception e) {
            if (!autoResume) {
                file.delete();
            }
            fail(callback, new HttpException(e), e.getMessage());
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private void copy(InputStream in, File file, boolean append, long offset, final long total,
                      final RequestCallBack<File> callback) throws IOException {
        OutputStream out = new FileOutputStream(file, append);
        try {
            byte[] buffer = new byte[8192];
            long current = offset;
            long lastReport = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                long now = SystemClock.uptimeMillis();
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    progress(callback, total, current);
                }
            }
            out.flush();
            progress(callback, total, current);
        } finally {
            out.close();
            in.close();
        }
    }

    static String fileName(String contentDisposition) {
        if (contentDisposition == null) {
            return null;
        }
        Matcher m = FILENAME.matcher(contentDisposition);
        if (!m.find()) {
            return null;
        }
        String name = new File(m.group(1).trim()).getName();
        return name.isEmpty() ? null : name;
    }

    private void progress(final RequestCallBack<File> callback, final long total, final long current) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onLoading(total, current, false);
            }
        });
    }

    private void succeed(final RequestCallBack<File> callback, final int code, final File file) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new ResponseInfo<File>(code, file));
            }
        });
    }

    private void fail(final RequestCallBack<File> callback, final HttpException error, final String msg) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error, msg);
            }
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
