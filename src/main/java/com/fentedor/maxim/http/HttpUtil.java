/*
 * Turns three call shapes into OkHttp requests: GET with a query string, POST as form or
 * multipart, and POST as JSON. Each one goes through execute, which adds the common headers and
 * tag, announces onBefore on the main thread and enqueues the call on OkHttpManager's shared
 * client. On the dispatcher thread, the body becomes a ResponseCode and is handed to
 * parseNetworkResponse, and the outcome is posted to the main thread through the manager's
 * delivery executor. A URL that fails while the request is being built goes through failEarly, so
 * the callback sees the same onBefore, onError, onFailure, onAfter order as a network failure.
 * Apart from the singleton, the class holds no state.
 */
package com.fentedor.maxim.http;

import android.os.Looper;

import com.fentedor.maxim.http.callback.RequestCallBack;
import com.fentedor.maxim.http.params.RequestParams;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends GET and POST requests through {@link OkHttpManager} and reports the answer to a
 * {@link RequestCallBack}.
 * <p>
 * GET sends the parameters as a query string. POST sends them as
 * application/x-www-form-urlencoded, or as multipart/form-data when a File was put; the JSON form
 * of httPost sends the JSON text as an application/json body and the parameters as a query string.
 * Every request carries the common headers and the cookie jar, and is tagged with the given tag
 * (see {@link OkHttpManager#cancelTag}). Calls run asynchronously; the answer, the JSON envelope
 * described in {@link ResponseCode}, is first given to parseNetworkResponse on the background
 * thread, then on the main thread code 2000 goes to onSuccess and other codes to onFailure; a
 * failure with no envelope calls onError and then onFailure; onAfter is always last.
 */
public class HttpUtil {

    /**
     * The utf-8 charset in this type is what RequestBody.create uses to encode the JSON string.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Message put into the ResponseCode for network failures and for URLs rejected while building.
     */
    private static final String MSG_NETWORK_ERROR = "网络连接失败，请检查网络";
    /**
     * Message used when a body cannot be read as the envelope.
     */
    private static final String MSG_PARSE_ERROR = "数据解析失败";

    /**
     * Volatile so the double-checked lock below never hands another thread a partly built
     * instance.
     */
    private static volatile HttpUtil sInstance;

    private HttpUtil() {
    }

    public static HttpUtil getInstance() {
        if (sInstance == null) {
            synchronized (HttpUtil.class) {
                // The second check stops two threads that both saw null from each creating an
                // instance.
                if (sInstance == null) {
                    sInstance = new HttpUtil();
                }
            }
        }
        return sInstance;
    }

    public <T> void httGet(String url, RequestParams params, RequestCallBack<T> callback, Object tag) {
        // Id 0 by default; the id is passed back to every callback, so one callback can tell
        // requests apart.
        httGet(url, params, callback, tag, 0);
    }

    /**
     * GET url with the parameters appended as a query string.
     */
    public <T> void httGet(String url, RequestParams params, RequestCallBack<T> callback, Object tag, int id) {
        Request.Builder builder;
        try {
            // A malformed or non-http(s) URL throws IllegalArgumentException here; catching it
            // turns a bad URL into normal failure callbacks instead of an exception at the caller.
            builder = new Request.Builder().url(withQuery(url, params)).get();
        } catch (IllegalArgumentException e) {
            failEarly(callback, e, id);
            return;
        }
        execute(builder, callback, tag, id);
    }

    public <T> void httPost(String url, RequestParams params, RequestCallBack<T> callback, Object tag) {
        httPost(url, params, callback, tag, 0);
    }

    /**
     * POST the parameters as a form, or as multipart/form-data when they hold a File.
     */
    public <T> void httPost(String url, RequestParams params, RequestCallBack<T> callback, Object tag, int id) {
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(url).post(buildBody(params));
        } catch (IllegalArgumentException e) {
            failEarly(callback, e, id);
            return;
        }
        execute(builder, callback, tag, id);
    }

    /**
     * POST the JSON text as an application/json body, with the parameters as a query string.
     */
    public <T> void httPost(String url, RequestParams params, String json, RequestCallBack<T> callback,
                            Object tag, int id) {
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(withQuery(url, params))
                    .post(RequestBody.create(JSON, json == null ? "" : json));
        } catch (IllegalArgumentException e) {
            failEarly(callback, e, id);
            return;
        }
        execute(builder, callback, tag, id);
    }

    private static HttpUrl withQuery(String url, RequestParams params) {
        HttpUrl parsed = HttpUrl.get(url);
        if (params == null || params.getUrlParams().isEmpty()) {
            return parsed;
        }
        HttpUrl.Builder b = parsed.newBuilder();
        for (Map.Entry<String, List<String>> e : params.getUrlParams().entrySet()) {
            // A key with several values is repeated: key t with [x, y] gives t=x&t=y.
            for (String value : e.getValue()) {
                b.addQueryParameter(e.getKey(), value);
            }
        }
        return b.build();
    }

    private static RequestBody buildBody(RequestParams params) {
        // With files, the string parameters become plain text parts in the same multipart body.
        if (params != null && params.hasFiles()) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> e : params.getUrlParams().entrySet()) {
                for (String value : e.getValue()) {
                    mb.addFormDataPart(e.getKey(), value);
                }
            }
            for (Map.Entry<String, List<File>> e : params.getFileParams().entrySet()) {
                for (File file : e.getValue()) {
                    // The part uses the file's own name; OkHttp reads the file only when the body
                    // is written, so a file that cannot be read fails the call later, through
                    // onFailure.
                    mb.addFormDataPart(e.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse(mimeOf(file)), file));
                }
            }
            return mb.build();
        }
        // With null params this is an empty form body, which still gives POST the body OkHttp
        // requires.
        FormBody.Builder fb = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, List<String>> e : params.getUrlParams().entrySet()) {
                for (String value : e.getValue()) {
                    fb.add(e.getKey(), value);
                }
            }
        }
        return fb.build();
    }

    private static String mimeOf(File file) {
        // Guessed from the file extension, so "a.png" gives image/png; an unknown extension falls
        // back to application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type == null ? "application/octet-stream" : type;
    }

    private static Headers commonHeaders() {
        Headers.Builder hb = new Headers.Builder();
        // The manager's map is read each time a request is built, so headers added later apply to
        // every request built after that.
        for (Map.Entry<String, String> e : OkHttpManager.getInstance().getCommonHeaderMap().entrySet()) {
            hb.addUnsafeNonAscii(e.getKey(), e.getValue());
        }
        return hb.build();
    }

    private <T> void execute(Request.Builder builder, final RequestCallBack<T> callback, Object tag, final int id) {
        final OkHttpManager manager = OkHttpManager.getInstance();
        final Executor delivery = manager.getDelivery();
        // headers(...) takes the set as built, so values with non-ASCII text are sent as they are
        builder.headers(commonHeaders());
        // Only a non-null tag is set; cancelTag matches requests by equals against it.
        if (tag != null) {
            builder.tag(tag);
        }
        Request request = builder.build();
        // On the main thread onBefore runs at once, before the call is enqueued; from any other
        // thread it is posted.
        if (callback != null) {
            runOnMain(delivery, new Runnable() {
                @Override
                public void run() {
                    callback.onBefore(id);
                }
            });
        }
        // The callbacks below run on an OkHttp dispatcher thread, not on the main thread.
        manager.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call reports nothing at all, not even onAfter.
                if (call.isCanceled() || callback == null) {
                    return;
                }
                deliverError(delivery, callback, new ResponseCode(ResponseCode.CODE_NETWORK_ERROR, MSG_NETWORK_ERROR), e, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (call.isCanceled() || callback == null) {
                    // Closing releases the connection even though the body is never read.
                    response.close();
                    return;
                }
                ResponseCode responseCode;
                try {
                    ResponseBody body = response.body();
                    // Reads the whole body into memory; a connection lost mid-read shows up as an
                    // IOException.
                    String text = body == null ? "" : body.string();
                    try {
                        responseCode = ResponseCode.parse(text);
                    } catch (IllegalArgumentException e) {
                        // A 2xx answer that is not the envelope gets CODE_PARSE_ERROR (-2);
                        // otherwise the HTTP status is kept, so a 502 HTML page gives code 502
                        // with the parse message.
                        int code = response.isSuccessful() ? ResponseCode.CODE_PARSE_ERROR : response.code();
                        deliverError(delivery, callback, new ResponseCode(code, MSG_PARSE_ERROR), e, id);
                        return;
                    }
                } catch (IOException e) {
                    // A read that failed because the call was cancelled stays silent.
                    if (!call.isCanceled()) {
                        deliverError(delivery, callback, new ResponseCode(ResponseCode.CODE_NETWORK_ERROR, MSG_NETWORK_ERROR), e, id);
                    }
                    return;
                } finally {
                    // By the time parseNetworkResponse runs, the body is already consumed and
                    // closed, so only the status, the headers and the parsed ResponseCode are
                    // usable there.
                    response.close();
                }
                final T result;
                try {
                    // Runs on the background thread, so heavy parsing stays off the main thread;
                    // any exception becomes onError with the already parsed code.
                    result = callback.parseNetworkResponse(responseCode, response);
                } catch (Exception e) {
                    deliverError(delivery, callback, responseCode, e, id);
                    return;
                }
                final ResponseCode rc = responseCode;
                delivery.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only code 2000 counts as success; an HTTP 200 carrying any other
                            // code goes to onFailure without onError.
                            if (rc.getCode() == ResponseCode.CODE_SUCCESS) {
                                callback.onSuccess(result, rc, id);
                            } else {
                                callback.onFailure(rc, id);
                            }
                        } finally {
                            // In a finally block so onAfter runs even when onSuccess or onFailure
                            // throws.
                            callback.onAfter(id);
                        }
                    }
                });
            }
        });
    }

    /**
     * Gives a request rejected before sending the same callback order as one that failed on the
     * network; with no callback it does nothing.
     */
    private static <T> void failEarly(final RequestCallBack<T> callback, final Exception e, final int id) {
        if (callback == null) {
            return;
        }
        Executor delivery = OkHttpManager.getInstance().getDelivery();
        runOnMain(delivery, new Runnable() {
            @Override
            public void run() {
                callback.onBefore(id);
            }
        });
        // A rejected URL is reported with CODE_NETWORK_ERROR (-1) and the network message.
        deliverError(delivery, callback, new ResponseCode(ResponseCode.CODE_NETWORK_ERROR, MSG_NETWORK_ERROR), e, id);
    }

    private static <T> void deliverError(Executor delivery, final RequestCallBack<T> callback,
                                         final ResponseCode rc, final Exception e, final int id) {
        delivery.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // onError comes before onFailure, so onFailure holds what error and server
                    // failures share.
                    callback.onError(rc, e, id);
                    callback.onFailure(rc, id);
                } finally {
                    callback.onAfter(id);
                }
            }
        });
    }

    private static void runOnMain(Executor delivery, Runnable task) {
        // Compares loopers to tell whether the caller is already on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            delivery.execute(task);
        }
    }
}
