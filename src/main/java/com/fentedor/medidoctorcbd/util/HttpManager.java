package com.fentedor.medidoctorcbd.util;

import android.content.Context;

import com.fentedor.medidoctorcbd.able.HttpRequestCallBack;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.utils.HttpClientUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;

/**
 * Request front of the older screens. Each call goes out on the shared loopj client of
 * utils.HttpClientUtils (same timeouts, user agent and persistent cookie store) and answers the
 * RequestCallback on the main thread with the id this call returned; -1 means nothing was sent
 * (no network).
 */
public class HttpManager {

    private static HttpManager instance;

    private HttpManager() {
    }

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * GET; showLoading shows the shared loading dialog while the request runs.
     */
    public int get(Context context, String url, RequestParams params, boolean showLoading, RequestCallback callback) {
        return HttpClientUtils.getInstance().httpGet(context, url, params(params), showLoading, wrap(callback));
    }

    /**
     * GET with a loading dialog showing the given text.
     */
    public int get(Context context, String url, RequestParams params, int loadingText, RequestCallback callback) {
        return HttpClientUtils.getInstance().httpGet(context, url, params(params), loadingText, wrap(callback));
    }

    /**
     * POST (form body); showLoading shows the shared loading dialog while the request runs.
     */
    public int post(Context context, String url, RequestParams params, boolean showLoading, RequestCallback callback) {
        return HttpClientUtils.getInstance().httpPost(context, url, params(params), showLoading, wrap(callback));
    }

    /**
     * POST with a loading dialog showing the given text.
     */
    public int post(Context context, String url, RequestParams params, int loadingText, RequestCallback callback) {
        return HttpClientUtils.getInstance().httpPost(context, url, params(params), loadingText, wrap(callback));
    }

    /**
     * Multipart POST with the file as part "file". A missing or empty file is not sent.
     */
    public int upload(Context context, File file, RequestParams params, String url, boolean showLoading,
                      RequestCallback callback) {
        return HttpClientUtils.getInstance().uploadFile(context, file, params(params), url, showLoading, wrap(callback));
    }

    private static RequestParams params(RequestParams params) {
        return params != null ? params : new RequestParams();
    }

    private static HttpRequestCallBack wrap(final RequestCallback callback) {
        return new HttpRequestCallBack() {
            @Override
            public void onSuccess(boolean success, String response, int requestId) {
                if (callback != null) {
                    callback.onResponse(success, response, requestId);
                }
            }
        };
    }
}
