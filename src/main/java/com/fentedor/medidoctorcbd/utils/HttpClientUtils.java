/*
 * Wraps one shared AsyncHttpClient, set up with 30-second timeouts, a user agent and a persistent
 * cookie store, behind a lazily created singleton that sends GET, POST and file-upload requests.
 * Each request first checks connectivity. When offline it returns -1 and may show a tip dialog.
 * Otherwise it takes the next id from a wrapping counter, records the id in clients until the
 * response finishes, and may show a loading dialog that all requests share. Response bodies are
 * decoded to strings, judged by JsonUtils.isSuccess, and passed to the caller's callback on the
 * main thread together with that id. The counter, the last caller's context and both dialogs are
 * instance state shared by every caller of the singleton.
 */
package com.fentedor.medidoctorcbd.utils;

import com.fentedor.maxim.util.AppUtil;
import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.maxim.util.log.MaxLog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.able.HttpRequestCallBack;
import com.fentedor.medidoctorcbd.DoctorApplication;
import common.dialog.LoadViewDialog;
import com.fentedor.medidoctorcbd.dialog.MustDialog;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.cookie.Cookie;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;

/**
 * 网络请求工具类
 * 
 */
public class    HttpClientUtils {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static HttpClientUtils instance;
    /**
     * Maps each in-flight request id to the client that sent it. Every entry is the same shared
     * client: it is added before the send and removed in onFinish or on an early upload failure.
     */
    private SparseArray<AsyncHttpClient> clients = new SparseArray<AsyncHttpClient>();
    /**
     * One loading dialog shared by all requests. stopDialog dismisses it and sets it to null, so
     * the next start builds a new one from the current mContext.
     */
    private LoadViewDialog loadViewDialog;
    /**
     * Next request id. It starts at 1 and is reset to 0 once it passes DEAFULT_MAX.
     */
    private int index = 1;
    /**
     * Equals 65534. With index starting at 1, the first pass hands out ids 1 to 65534. The call
     * that finds index at 65535 resets it and hands out 0, so later passes run from 0 to 65534.
     */
    private final int DEAFULT_MAX = Short.MAX_VALUE * 2;
    /**
     * Used only by httpRBlGet. Unlike client, it gets no timeouts, user agent or cookie store from
     * the constructor.
     */
    private AsyncHttpClient rBICliet = new AsyncHttpClient();
    /**
     * Offline tip dialog. While it is non-null, further offline requests do not build another one.
     * Its confirm button sets it back to null.
     */
    private MustDialog dialog;
    private AsyncHttpClient client;
    /**
     * Overwritten by every request method and read by startDialog when building the loading
     * dialog. It falls back to the application context when a caller passes null.
     */
    private Context mContext;
    private CookieStore cookieStore;
    /**
     * Bound to the main looper, so callbacks posted through sendCallBack always run on the UI
     * thread.
     */
    private Handler mDelivery;
    /**
     * In milliseconds, so both the socket and connect timeouts are 30 seconds.
     */
    private static final int DEFAULT_TIMEOUT = 30000;

    /**
     * The synchronized check keeps two threads from each creating an instance on first use.
     */
    public static synchronized HttpClientUtils getInstance() {
        if (instance == null) {
            instance = new HttpClientUtils();
        }
        return instance;
    }

    /**
     * 初始化相关变量
     */
    private HttpClientUtils() {
        // DoctorApplication.getAppContext must already return a context here, because the user
        // agent and the cookie store both read it.
        client = new AsyncHttpClient();
        client.setTimeout(DEFAULT_TIMEOUT);
        client.setConnectTimeout(DEFAULT_TIMEOUT);
        client.setUserAgent(Utils.getUserAgent(DoctorApplication.getAppContext()));
        mDelivery = new Handler(Looper.getMainLooper());
        // Cookies are persisted through the application context. getHeadres and clearCookie open
        // their own stores over the same persisted cookies.
        cookieStore = new PersistentCookieStore(DoctorApplication.getAppContext());
        client.setCookieStore(cookieStore);
    }

    /**
     * Returns the shared client itself, so any change a caller makes to it affects every later
     * request from this class.
     */
    public AsyncHttpClient getClient() {
        return client;
    }

    /**
     * 用于请求，把请求的id返回，可以用作请求返回时 识别请求
     *
     * @param context 上下文
     * @param url
     * @param params 参数
     * @param isLoading 是否显示加载对话框
     * @param httpRequestCallBack 请求回调
     * @return int 请求ID
     */
    public int httpPost(Context context, final String url, RequestParams params, final boolean isLoading,
                        final HttpRequestCallBack httpRequestCallBack) {
        // Replaced on every call, so a loading dialog built later uses the most recent caller's
        // context.
        mContext = context;
        if (mContext == null) {
            mContext = DoctorApplication.getAppContext();
        }
        int requestId;
        // Connectivity is checked with the application context. When offline, no id is used, -1 is
        // returned and the callback is never called.
        if (!NetWorkUtil.isConnected(DoctorApplication.getAppContext())) {// 判断网络是否连接
            requestId = -1;
            if (dialog == null) {
                ShowTipsDialog(R.string.network_anomaly);
            }
        } else {
            // The reset happens before the id is taken, so a handed-out id never exceeds
            // DEAFULT_MAX.
            if (index > DEAFULT_MAX) {// 防止id 过大
                index = 0;
            }
            if (isLoading) {
                startDialog();// 显示加载框
            }

            // params must be non-null, because toString is called on it here and again when the
            // client builds the request.
            MaxLog.i("TAG", url + "?" + params.toString());
            requestId = index;
            index++;
            clients.append(requestId, client);
            // The id is copied into a final local so the handler reports this request's id even
            // after index has moved on.
            final int id = requestId;
            client.post(url, params, new AsyncHttpResponseHandler() {

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    getHeadres(headers, url);
                    if (response != null) {
                        // Decoded with the platform default charset.
                        String result = new String(response);
                        MaxLog.i("TAG", result.toString());
                        // flag is true only when JsonUtils.isSuccess accepts the body. A body it
                        // rejects is still passed on, with flag false, so the caller can read the
                        // server's message.
                        if (JsonUtils.isSuccess(result)) {
                            sendCallBack(true, result, id, httpRequestCallBack);
                        } else {
                            sendCallBack(false, result, id, httpRequestCallBack);
                        }
                    } else {
                        // A null body is reported as a failure with an empty string.
                        sendCallBack(false, "", id, httpRequestCallBack);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    getHeadres(headers, url);
                    if (errorResponse != null) {
                        MaxLog.e("TAG", "===" + new String(errorResponse));
                    }
                    // Any transport or HTTP error reaches the caller as flag false with an empty
                    // string. The error body only goes to the log.
                    sendCallBack(false, "", id, httpRequestCallBack);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish follows onSuccess or onFailure. It frees this id's entry and closes
                    // the loading dialog only if this call opened it.
                    clients.remove(id);
                    if (isLoading) {
                        stopDialog();
                    }
                }
            });
        }
        return requestId;
    }

    /**
     * 用于请求，把请求的id返回，可以用作请求返回时 识别请求
     *
     * @param context Context
     * @param url
     * @param params
     * @param resid //加载对话框的loading 文字显示
     * @param httpRequestCallBack
     * @return
     */
    public int httpPost(Context context, final String url, RequestParams params, int resid,
                        final HttpRequestCallBack httpRequestCallBack) {
        mContext = context;
        if (mContext == null) {
            mContext = DoctorApplication.getAppContext();
        }
        int requestId;
        if (!NetWorkUtil.isConnected(DoctorApplication.getAppContext())) {
            requestId = -1;
            if (dialog == null) {
                ShowTipsDialog(R.string.network_anomaly);
            }
        } else {
            if (index > DEAFULT_MAX) {// 防止id 过大
                index = 0;
            }

            MaxLog.i("TAG", url + "?" + params.toString());
            // Unlike the boolean overload, this one always shows the loading dialog, labelled with
            // resid, and onFinish always stops it.
            startDialog(resid);
            requestId = index;
            index++;
            clients.append(requestId, client);
            final int id = requestId;
            client.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    getHeadres(headers, url);
                    if (response != null) {
                        String resultString = new String(response);
                        MaxLog.i("TAG", resultString.toString());
                        if (JsonUtils.isSuccess(resultString)) {
                            sendCallBack(true, resultString, id, httpRequestCallBack);
                        } else {
                            sendCallBack(false, resultString, id, httpRequestCallBack);
                        }
                    } else {
                        sendCallBack(false, "", id, httpRequestCallBack);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    getHeadres(headers, url);
                    if (errorResponse != null) {
                        MaxLog.e("TAG", "===" + new String(errorResponse));
                    }
                    sendCallBack(false, "", id, httpRequestCallBack);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // The dialog is shared, so this dismisses whichever loading dialog is current.
                    stopDialog();
                    clients.remove(id);
                }
            });
        }
        return requestId;
    }

    /**
     * GET counterpart of the boolean httpPost, with the same id, dialog and callback flow. The
     * client appends params to the url as a query string.
     */
    public int httpGet(Context context, final String url, RequestParams params, final boolean isLoading,
                       final HttpRequestCallBack httpRequestCallBack) {
        mContext = context;
        if (mContext == null) {
            mContext = DoctorApplication.getAppContext();
        }
        int requestId;
        if (!NetWorkUtil.isConnected(DoctorApplication.getAppContext())) {// 判断网络是否连接
            requestId = -1;
            if (dialog == null) {
                ShowTipsDialog(R.string.network_anomaly);
            }
        } else {
            if (index > DEAFULT_MAX) {// 防止id 过大
                index = 0;
            }

            if (isLoading) {
                startDialog();
            }

            MaxLog.i("TAG", url + "?" + params.toString());
            requestId = index;
            index++;
            clients.append(requestId, client);
            final int id = requestId;

            client.get(url, params, new AsyncHttpResponseHandler() {

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    getHeadres(headers, url);
                    if (response != null) {
                        String resultString = new String(response);
                        MaxLog.i("TAG", resultString.toString());
                        if (JsonUtils.isSuccess(resultString)) {
                            sendCallBack(true, resultString, id, httpRequestCallBack);
                        } else {
                            // A rejected body is also logged together with the request url before
                            // being passed on.
                            MaxLog.e("aaaaaaaaaaaa", "===" + resultString + "----" + url);
                            sendCallBack(false, resultString, id, httpRequestCallBack);
                        }
                    } else {
                        sendCallBack(false, "", id, httpRequestCallBack);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    getHeadres(headers, url);
                    if (errorResponse != null) {
                        MaxLog.e("TAG", "===" + new String(errorResponse));
                    }
                    sendCallBack(false, "", id, httpRequestCallBack);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    clients.remove(id);
                    if (isLoading) {
                        stopDialog();
                    }
                }
            });
        }
        return requestId;
    }

    /**
     * 用于请求，把请求的id返回，可以用作请求返回时 识别请求
     *
     * @param context Context
     * @param url
     * @param params
     * @param resid 加载对话框的loading 文字显示
     * @param httpRequestCallBack 请求回调
     * @return
     */
    public int httpGet(Context context, final String url, RequestParams params, int resid,
                       final HttpRequestCallBack httpRequestCallBack) {
        mContext = context;
        if (mContext == null) {
            mContext = DoctorApplication.getAppContext();
        }
        int requestId;
        if (!NetWorkUtil.isConnected(DoctorApplication.getAppContext())) {
            requestId = -1;
            if (dialog == null) {
                ShowTipsDialog(R.string.network_anomaly);
            }
        } else {
            if (index > DEAFULT_MAX) {// 防止id 过大
                index = 0;
            }
            MaxLog.i("TAG", url + "?" + params.toString());
            // The dialog is shown before the id is taken. onFinish always stops it.
            startDialog(resid);
            requestId = index;
            index++;
            clients.append(requestId, client);
            final int id = requestId;

            client.get(url, params, new AsyncHttpResponseHandler() {

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    getHeadres(headers, url);
                    if (response != null) {
                        String resultString = new String(response);
                        MaxLog.i("TAG", resultString.toString());
                        if (JsonUtils.isSuccess(resultString)) {
                            sendCallBack(true, resultString, id, httpRequestCallBack);
                        } else {
                            sendCallBack(false, resultString, id, httpRequestCallBack);
                        }
                    } else {
                        sendCallBack(false, "", id, httpRequestCallBack);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    getHeadres(headers, url);
                    if (errorResponse != null) {
                        MaxLog.e("TAG", "===" + new String(errorResponse));
                    }
                    sendCallBack(false, "", id, httpRequestCallBack);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    stopDialog();
                    clients.remove(id);
                }
            });
        }
        return requestId;
    }

    /**
     * Fire-and-forget GET on the separate client, with no connectivity check, id, dialog or
     * callback. Either outcome only logs the url and the stored cookie names through getHeadres.
     */
    public void httpRBlGet(final String url, RequestParams params) {
        rBICliet.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
               getHeadres(headers, url);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                getHeadres(headers, url);
            }
        });
    }



    /**
     * 返回结果
     *
     * @param flag
     * @param resultString
     * @param id
     * @param httpRequestCallBack
     */
    private void sendCallBack(final boolean flag, final String resultString, final int id,
                              final HttpRequestCallBack httpRequestCallBack) {
        // Posting to the main-thread handler delays the callback until after the current handler
        // method returns, and runs it on the UI thread.
        mDelivery.post(new Runnable() {

            @Override
            public void run() {
                // A null callback is accepted, in which case the result is dropped.
                if (null != httpRequestCallBack) {
                    // The callback's onSuccess carries both outcomes, and flag tells them apart.
                    httpRequestCallBack.onSuccess(flag, resultString, id);
                }
            }
        });
    }

    /**
     * 用于请求，把请求的id返回，可以用作请求返回时 识别请求
     *
     * @param context 上下文
     * @param file 上传的文件
     * @param params 参数
     * @param url 上传地址
     * @param isLoading 是否显示加载框
     * @param httpRequestCallBack 上传回调
     * @return int 返回 请求ID
     */
    public int uploadFile(Context context, final File file, RequestParams params, final String url, final boolean isLoading,
                          final HttpRequestCallBack httpRequestCallBack) {
        int requestId;
        mContext = context;
        if (mContext == null) {
            mContext = DoctorApplication.getAppContext();
        }
        if (!NetWorkUtil.isConnected(DoctorApplication.getAppContext())) {// 判断网络是否连接
            requestId = -1;
            if (dialog == null) {
                ShowTipsDialog(R.string.network_anomaly);
            }
            return requestId;
        } else {
            if (index > DEAFULT_MAX) {// 防止id 过大
                index = 0;
            }

            // The id is taken and registered before the file checks, so each early return below
            // removes it from clients itself.
            requestId = index;
            index++;
            clients.append(requestId, client);
            final int id = requestId;

            // For a missing or zero-length file, nothing is sent and the callback reports failure.
            // The caller still receives a non-negative id.
            if (!file.exists() || file.length() <= 0) {
                ToastUtil.showMessage("文件不存在");
                clients.remove(id);
                sendCallBack(false, "", id, httpRequestCallBack);
                return requestId;
            }

            if (isLoading) {
                // The dialog reads R.string.uploading instead of the default loading text.
                startDialog(R.string.uploading);
            }

            // If the file cannot be opened here, a toast is shown, nothing is sent and the
            // callback reports failure.
            try {
                // Adds the file under the form field name "file", which makes the client send a
                // multipart body.
                params.put("file", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastUtil.showMessage("文件不存在");
                clients.remove(id);
                // The dialog is dismissed only if this call showed it.
                if (isLoading) {
                    stopDialog();
                }
                sendCallBack(false, "", id, httpRequestCallBack);
                return requestId;
            }
            MaxLog.i("TAG", url + "?" + params.toString());
            // Unlike the other request methods, these handlers do not log cookies through
            // getHeadres.
            client.post(url, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    if (isLoading) {
                        // The success and failure toasts appear only when a loading dialog was
                        // requested.
                        ToastUtil.showMessage(R.string.uploa_success);
                    }
                    if (response != null) {
                        String resultString = new String(response);
                        MaxLog.i("TAG", resultString.toString());
                        if (JsonUtils.isSuccess(resultString)) {
                            sendCallBack(true, resultString, id, httpRequestCallBack);
                        } else {
                            sendCallBack(false, resultString, id, httpRequestCallBack);
                        }
                    } else {
                        sendCallBack(false, "", id, httpRequestCallBack);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                    if (isLoading) {
                        ToastUtil.showMessage(R.string.uploa_failure);
                    }
                    sendCallBack(false, "", id, httpRequestCallBack);
                    if (errorResponse != null) {
                        MaxLog.e("TAG", "===" + new String(errorResponse));
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (isLoading) {
                        stopDialog();
                    }
                    clients.remove(id);
                }
            });
        }
        return requestId;
    }

    /**
     * 清除cookie
     *
     * @param mContext
     */
    public void clearCookie(Context mContext) {
        // Opens a fresh store over the persisted cookies, clears it and installs it on the shared
        // client. The cookieStore field keeps its earlier reference.
        CookieStore cookieStore = new PersistentCookieStore(mContext.getApplicationContext());
        cookieStore.clear(); // 清除cookie
        client.setCookieStore(cookieStore);
        // Logs whatever cookies the cleared store still reports.
        List<Cookie> cookies = cookieStore.getCookies();
        StringBuilder stringBuilder = new StringBuilder();
        for (Cookie cookie : cookies) {
            stringBuilder.append(cookie.getName() + "=" + cookie.getValue() + ";");
        }
        MaxLog.i("TAG", "clear cookies" + stringBuilder.toString());
    }

    /**
     * 显示正在加载对话框
     * @param resid
     */
    protected void startDialog(int resid) {
        // An existing dialog is reused, but its text is always reset. A later call with another
        // resid therefore relabels the dialog that is already showing.
        if (loadViewDialog == null) {
            loadViewDialog = new LoadViewDialog(mContext);
        }
        loadViewDialog.setTvLoading(resid);
        try {
            // Any exception from show is printed and ignored, so the request still proceeds if the
            // dialog cannot be displayed.
            loadViewDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示正在加载的对话框 默认显示"正在加载"
     */
    protected void startDialog() {
        if (loadViewDialog == null) {
            loadViewDialog = new LoadViewDialog(mContext);
            // The default text is set only when a new dialog is built. An existing dialog keeps
            // its current text, for example R.string.uploading.
            loadViewDialog.setTvLoading(R.string.loading);
        }
        try {
            loadViewDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 结束加载对话框
     */
    protected void stopDialog() {
        if (loadViewDialog != null) {
            loadViewDialog.dismiss();
            // Setting the field to null means the next startDialog builds a new dialog with the
            // then-current mContext.
            loadViewDialog = null;
        }
    }

    /**
     * 显示网络链接提示对话窗
     *
     * @param message
     */
    public void ShowTipsDialog(int message) {
        try {
            // Built with the application context rather than the caller's context.
            dialog = new MustDialog(DoctorApplication.getAppContext());
            dialog.setVisibleIvCancel(true);
            dialog.setMessage(message);
            dialog.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Clears the outer field, since the parameter shadows it, so a later offline
                    // request can show a new tip.
                    HttpClientUtils.this.dialog = null;
                }
            });
            // When the screen is locked, the dialog is built and kept in the field but not shown.
            if (!AppUtil.isScreenLocked(DoctorApplication.getAppContext())) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 把参数转换成RequestParams
     *
     * @param map
     * @return
     */
    public static RequestParams getRequestParams(Map<String, Object> map) {
        RequestParams requestParams = new RequestParams();
        // A null or empty map gives an empty RequestParams. Null entries are skipped, and each
        // value is passed to put as an Object.
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry != null) {
                    requestParams.put(entry.getKey(), entry.getValue());
                }

            }
        }
        return requestParams;
    }

    /**
     * 打印请求地址及当前cookie名称
     */
    private void getHeadres(Header[] headers, String url){
        // The headers argument is not read. A fresh store over the persisted cookies supplies only
        // the cookie names, which are logged after the url: cookies sid and lang give the url
        // followed by sid;lang;.
        CookieStore cookieStore = new PersistentCookieStore(DoctorApplication.getAppContext());
        List<Cookie> cookies = cookieStore.getCookies();
        StringBuilder stringBuilder = new StringBuilder();
        for (Cookie cookie : cookies) {
            stringBuilder.append(cookie.getName() + ";");
        }
        MaxLog.e("aaaaa", url+stringBuilder.toString());
    }
}
