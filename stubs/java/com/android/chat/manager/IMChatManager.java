/* Stand-in for the in-house websocket IM client library (com.android.chat), which is not served: written from the app's call sites. */
package com.android.chat.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.chat.callback.IMChatMessageCallback;
import com.android.chat.callback.IMChatMessageHandler;
import com.android.chat.config.IMChatConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Websocket IM client (OkHttp). All frames are JSON text with a "type" field:
 * <ul>
 * <li>sent: {"type":"message","id":..,"data":..} (sendMessage),
 * {"type":"custom","custom":..,"id":..,"data":..} (sendCustomMessage),
 * {"type":"record","id":..,"data":..} (getChatRecord);</li>
 * <li>received: "message" -&gt; onNewMessage, "system" -&gt; onSystemMessage,
 * "confirm" -&gt; onConfirMessage, "list" -&gt; onMessageList, "error" -&gt; failure of the
 * request with that id. A "confirm", "list" or "error" frame whose "id" (or data.id) names a
 * pending request completes that request's callback.</li>
 * </ul>
 * A lost connection is re-opened with growing delays until destorty(). Handler and callbacks run
 * on the main thread; a request made while the connection is opening is sent once it is open; a
 * request without connection (none opening), or without a reply within
 * {@link #REPLY_TIMEOUT_MS}, fails with onFailer().
 */
public class IMChatManager {
    private static final String TAG = "IMChat";
    public static final long REPLY_TIMEOUT_MS = 15000L;
    private static final long RECONNECT_MIN_MS = 2000L;
    private static final long RECONNECT_MAX_MS = 60000L;

    private static IMChatManager sInstance;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Map<String, Pending> mPending = new HashMap<String, Pending>();
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .pingInterval(30, TimeUnit.SECONDS)
            .build();

    private Context mContext;
    private IMChatMessageHandler mHandler;
    private IMChatConfig mConfig;
    private WebSocket mWebSocket;
    private boolean mInit;
    private boolean mConnected;
    private int mReconnectAttempts;
    private final Runnable mReconnect = new Runnable() {
        @Override
        public void run() {
            connect();
        }
    };

    private IMChatManager() {
    }

    /** Creates the client (once) and sets its context and message handler. */
    public static synchronized IMChatManager createInstance(Context context, IMChatMessageHandler handler) {
        if (sInstance == null) {
            sInstance = new IMChatManager();
        }
        synchronized (sInstance) {
            sInstance.mContext = context != null && context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
            sInstance.mHandler = handler;
        }
        return sInstance;
    }

    public static synchronized IMChatManager getInstance() {
        if (sInstance == null) {
            sInstance = new IMChatManager();
        }
        return sInstance;
    }

    /** Applies the config and (re)connects; without a ws URL nothing connects. */
    public void init(IMChatConfig config) {
        WebSocket old;
        synchronized (this) {
            mConfig = config;
            mInit = true;
            mReconnectAttempts = 0;
            old = mWebSocket;
            mWebSocket = null;
            mConnected = false;
        }
        mMain.removeCallbacks(mReconnect);
        if (old != null) {
            old.close(1000, "re-init");
        }
        failAllPending();
        connect();
    }

    public synchronized boolean isInit() {
        return mInit;
    }

    public synchronized boolean isWsConnected() {
        return mConnected && mWebSocket != null;
    }

    public void sendMessage(String id, String json, IMChatMessageCallback callback) {
        JsonObject frame = new JsonObject();
        frame.addProperty("type", "message");
        send(frame, id, json, callback);
    }

    public void sendCustomMessage(String custom, String id, String json, IMChatMessageCallback callback) {
        JsonObject frame = new JsonObject();
        frame.addProperty("type", "custom");
        frame.addProperty("custom", custom);
        send(frame, id, json, callback);
    }

    /** Asks the server for chat records; the reply ("list") is handed to onMessageList, then to callback. */
    public void getChatRecord(String json, IMChatMessageCallback callback) {
        JsonObject frame = new JsonObject();
        frame.addProperty("type", "record");
        send(frame, "record-" + UUID.randomUUID(), json, callback);
    }

    /** Closes the connection for good (until the next init) and fails the open requests. */
    public void destorty() {
        WebSocket old;
        synchronized (this) {
            mInit = false;
            mConnected = false;
            old = mWebSocket;
            mWebSocket = null;
        }
        mMain.removeCallbacks(mReconnect);
        if (old != null) {
            old.close(1000, "destroy");
        }
        failAllPending();
        final IMChatMessageHandler handler = handler();
        if (handler != null) {
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    handler.onDestorty();
                }
            });
        }
    }

    // ---------------------------------------------------------------- connection

    private void connect() {
        Request request;
        synchronized (this) {
            if (!mInit || mConfig == null || TextUtils.isEmpty(mConfig.getWsUrl())) {
                Log.w(TAG, "no websocket url, not connecting");
                return;
            }
            if (mWebSocket != null) {
                return;
            }
            try {
                Request.Builder builder = new Request.Builder().url(mConfig.getWsUrl());
                if (!TextUtils.isEmpty(mConfig.getCookie())) {
                    builder.header("Cookie", mConfig.getCookie());
                }
                request = builder.build();
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "bad websocket url " + mConfig.getWsUrl() + ": " + e.getMessage());
                return;
            }
            mWebSocket = mClient.newWebSocket(request, new Listener());
        }
    }

    private void onConnectionLost(WebSocket webSocket, String reason) {
        long delay;
        synchronized (this) {
            if (webSocket != mWebSocket) {
                return; // an old socket that was replaced or closed on purpose
            }
            mWebSocket = null;
            mConnected = false;
            if (!mInit) {
                return;
            }
            delay = Math.min(RECONNECT_MAX_MS, RECONNECT_MIN_MS << Math.min(mReconnectAttempts, 5));
            mReconnectAttempts++;
        }
        Log.w(TAG, "websocket lost (" + reason + "), reconnecting in " + delay + " ms");
        failAllPending();
        final IMChatMessageHandler handler = handler();
        if (handler != null) {
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    handler.onReconnect();
                }
            });
        }
        mMain.removeCallbacks(mReconnect);
        mMain.postDelayed(mReconnect, delay);
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (IMChatManager.this) {
                if (webSocket != mWebSocket) {
                    return;
                }
                mConnected = true;
                mReconnectAttempts = 0;
            }
            final IMChatMessageHandler handler = handler();
            if (handler != null) {
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onOpen();
                    }
                });
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            synchronized (IMChatManager.this) {
                if (webSocket != mWebSocket) {
                    return;
                }
            }
            route(text);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            onConnectionLost(webSocket, "closed " + code + " " + reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            onConnectionLost(webSocket, String.valueOf(t));
        }
    }

    // ---------------------------------------------------------------- frames

    private void send(JsonObject frame, String id, String json, IMChatMessageCallback callback) {
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
        }
        frame.addProperty("id", id);
        frame.add("data", toJson(json));
        WebSocket socket;
        synchronized (this) {
            // While the socket is still opening, OkHttp queues the frame and sends it once open;
            // a failed opening fails the pending request through failAllPending.
            socket = mWebSocket;
            if (socket != null && callback != null) {
                addPending(id, callback);
            }
        }
        if (socket == null) {
            Log.w(TAG, "not connected, cannot send " + id);
            fail(callback);
            return;
        }
        if (!socket.send(frame.toString())) {
            Pending pending = removePending(id);
            if (pending != null) {
                fail(pending.callback);
            }
        }
    }

    private void route(String text) {
        JsonObject frame = null;
        try {
            JsonElement element = new JsonParser().parse(text);
            if (element != null && element.isJsonObject()) {
                frame = element.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // reported below
        }
        if (frame == null || !frame.has("type")) {
            Log.w(TAG, "frame without type: " + text);
            return;
        }
        final String type = string(frame.get("type"));
        final String data = frame.has("data") ? dataText(frame.get("data")) : text;
        String id = string(frame.get("id"));
        if (TextUtils.isEmpty(id) && frame.has("data") && frame.get("data").isJsonObject()) {
            id = string(frame.getAsJsonObject("data").get("id"));
        }
        final Pending pending = TextUtils.isEmpty(id) ? null : removePending(id);
        final IMChatMessageHandler handler = handler();
        final Context context = context();
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if ("message".equals(type)) {
                    if (handler != null) handler.onNewMessage(context, data);
                } else if ("system".equals(type)) {
                    if (handler != null) handler.onSystemMessage(context, data);
                } else if ("confirm".equals(type)) {
                    if (handler != null) handler.onConfirMessage(data);
                } else if ("list".equals(type)) {
                    if (handler != null) handler.onMessageList(data);
                } else if (!"error".equals(type)) {
                    Log.w(TAG, "unknown frame type " + type);
                }
                if (pending != null) {
                    if ("error".equals(type)) {
                        pending.callback.onFailer();
                    } else {
                        pending.callback.onSuccess(data);
                    }
                }
            }
        });
    }

    // ---------------------------------------------------------------- pending requests

    private static class Pending {
        final IMChatMessageCallback callback;
        final Runnable timeout;

        Pending(IMChatMessageCallback callback, Runnable timeout) {
            this.callback = callback;
            this.timeout = timeout;
        }
    }

    private void addPending(final String id, IMChatMessageCallback callback) {
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                Pending pending = removePending(id);
                if (pending != null) {
                    Log.w(TAG, "no reply for " + id);
                    pending.callback.onFailer();
                }
            }
        };
        Pending old;
        synchronized (mPending) {
            old = mPending.put(id, new Pending(callback, timeout));
        }
        if (old != null) {
            mMain.removeCallbacks(old.timeout);
            fail(old.callback);
        }
        mMain.postDelayed(timeout, REPLY_TIMEOUT_MS);
    }

    private Pending removePending(String id) {
        Pending pending;
        synchronized (mPending) {
            pending = mPending.remove(id);
        }
        if (pending != null) {
            mMain.removeCallbacks(pending.timeout);
        }
        return pending;
    }

    private void failAllPending() {
        List<Pending> all;
        synchronized (mPending) {
            all = new ArrayList<Pending>(mPending.values());
            mPending.clear();
        }
        for (Pending pending : all) {
            mMain.removeCallbacks(pending.timeout);
            fail(pending.callback);
        }
    }

    private void fail(final IMChatMessageCallback callback) {
        if (callback == null) {
            return;
        }
        mMain.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailer();
            }
        });
    }

    // ---------------------------------------------------------------- helpers

    private synchronized IMChatMessageHandler handler() {
        return mHandler;
    }

    private synchronized Context context() {
        return mContext;
    }

    /** JSON text as a JSON value, anything else as a string. */
    private static JsonElement toJson(String json) {
        if (json == null) {
            return new JsonPrimitive("");
        }
        String text = json.trim();
        if (text.startsWith("{") || text.startsWith("[")) {
            try {
                return new JsonParser().parse(text);
            } catch (RuntimeException e) {
                // sent as a string
            }
        }
        return new JsonPrimitive(json);
    }

    private static String dataText(JsonElement data) {
        if (data == null || data.isJsonNull()) {
            return "";
        }
        if (data.isJsonPrimitive()) {
            return data.getAsString();
        }
        return data.toString();
    }

    private static String string(JsonElement element) {
        if (element == null || element.isJsonNull() || !element.isJsonPrimitive()) {
            return null;
        }
        return element.getAsString();
    }
}
