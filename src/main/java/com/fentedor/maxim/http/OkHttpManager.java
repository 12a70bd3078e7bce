package com.fentedor.maxim.http;

import android.os.Handler;
import android.os.Looper;

import com.fentedor.maxim.http.cookie.CookieJarImpl;
import com.fentedor.maxim.http.cookie.store.PersistentCookieStore;
import com.fentedor.maxim.http.params.ParamsHeaders;
import com.fentedor.maxim.util.ContextHolder;
import com.fentedor.maxim.util.log.MaxLog;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds the one OkHttpClient of the app: its cookie jar (persistent when an application context
 * is available), the common headers every request carries, request logging, cancellation by tag,
 * and the main-thread executor callbacks are delivered on.
 */
public class OkHttpManager {

    private static final String TAG = "OkHttpManager";
    private static final long TIMEOUT_SECONDS = 20;

    private static volatile OkHttpManager mInstance;

    private volatile OkHttpClient okHttpClient;
    private volatile CookieJarImpl cookieJar;
    private final ParamsHeaders commonHeaders = new ParamsHeaders();
    private final MainThreadExecutor delivery = new MainThreadExecutor();
    private volatile boolean debug;

    private OkHttpManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new LogInterceptor());
        if (ContextHolder.get() != null) {
            cookieJar = new CookieJarImpl(new PersistentCookieStore());
            builder.cookieJar(cookieJar);
        }
        okHttpClient = builder.build();
    }

    public static OkHttpManager getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpManager.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The current instance, null when none has been made (or it was cleared).
     */
    public static OkHttpManager getmInstance() {
        return mInstance;
    }

    /**
     * Replaces the instance; null makes the next getInstance build a new client with no common
     * headers (stored cookies stay in the persistent store).
     */
    public static void setmInstance(OkHttpManager instance) {
        synchronized (OkHttpManager.class) {
            OkHttpManager old = mInstance;
            if (old != null && old != instance) {
                old.okHttpClient.dispatcher().cancelAll();
            }
            mInstance = instance;
        }
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Turns logging of every request and response line on or off.
     */
    public OkHttpManager debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * Runs tasks on the main thread.
     */
    public Executor getDelivery() {
        return delivery;
    }

    /**
     * A copy of the common headers; change it and hand it to addCommonHeaders to apply.
     */
    public ParamsHeaders getCommonHeaders() {
        ParamsHeaders copy = new ParamsHeaders();
        copy.putAll(commonHeaders);
        return copy;
    }

    /**
     * Adds (or replaces) common headers sent with every later request.
     */
    public void addCommonHeaders(ParamsHeaders headers) {
        commonHeaders.putAll(headers);
    }

    /**
     * The common headers as a map, for building requests.
     */
    public Map<String, String> getCommonHeaderMap() {
        return commonHeaders.getHeaders();
    }

    /**
     * Uses the given cookie jar for all later requests.
     */
    public synchronized void setCookieJar(CookieJarImpl jar) {
        cookieJar = jar;
        okHttpClient = okHttpClient.newBuilder().cookieJar(jar == null ? CookieJar.NO_COOKIES : jar).build();
    }

    /**
     * Removes every stored cookie.
     */
    public void removeAllCookie() {
        if (cookieJar != null) {
            cookieJar.getCookieStore().removeAll();
        } else if (ContextHolder.get() != null) {
            new PersistentCookieStore().removeAll();
        }
    }

    /**
     * Cancels the queued and running requests made with this tag; their callbacks are not called.
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Executor that posts to the main looper.
     */
    private static final class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }

    /**
     * Logs method, URL, code and time of each request while debug is on.
     */
    private final class LogInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (!debug) {
                return chain.proceed(request);
            }
            long start = System.nanoTime();
            MaxLog.d(TAG, "--> " + request.method() + " " + request.url());
            try {
                Response response = chain.proceed(request);
                long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
                MaxLog.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + ms + "ms)");
                return response;
            } catch (IOException e) {
                MaxLog.d(TAG, "<-- HTTP FAILED: " + request.url() + " " + e);
                throw e;
            }
        }
    }
}
