package com.fentedor.medidoctorcbd.ui.chat;

import android.content.Context;

import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.HybridPage;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.WebLogin;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.smtt.sdk.CookieManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.ChatArea;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Chat test helpers: seed the backend stand-in, log the app in through its own HTTP client (as the
 * login page does, keeping the SESSION cookie and the member prefs), and a second doctor ("peer")
 * who chats over his own websocket.
 */
public final class ChatTestSupport {

    public static final String DOCTOR = "13900000701";
    public static final String PEER = "13900000702";
    public static final String PATIENT = "13900000703";
    public static final String OTHER = "13900000704";
    public static final String ASSISTANT = "13900000705";
    public static final String PWD = "pass1234";

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .readTimeout(10, TimeUnit.SECONDS).build();

    private ChatTestSupport() {
    }

    /**
     * A fresh install's chat: the last test's screens destroyed, logged out (the app's cookies outlive a test), no chat screen in
     * front, the local chat database emptied (it outlives a test too, while the server's data, and so its session ids,
     * start over) and the websocket dropped.
     */
    static void freshChat() throws Exception {
        settle();
        destroyStarted();
        com.fentedor.medidoctorcbd.chat.utils.IMChatUtils.stopChat();
        com.fentedor.medidoctorcbd.common.CookieManagers.getInstance().removeAllCookie();
        android.app.ActivityManager am = (android.app.ActivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(am).setTasks(new ArrayList<android.app.ActivityManager.RunningTaskInfo>());
        com.fentedor.medidoctorcbd.sqlite.DBManager.getInstance().getSession().getChatMessageBeanDao().deleteAll();
        com.fentedor.medidoctorcbd.sqlite.DBManager.getInstance().getSession().getChatUserBeanDao().deleteAll();
    }

    private static final List<org.robolectric.android.controller.ActivityController<?>> STARTED =
            new ArrayList<org.robolectric.android.controller.ActivityController<?>>();

    /**
     * Starts a screen with an intent and keeps it so that freshChat destroys it: a screen left
     * alive stays subscribed to the app-wide event bus and would act on the next test's events.
     */
    static <T extends android.app.Activity> T start(Class<T> type, android.content.Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller = org.robolectric.Robolectric.buildActivity(type, intent).setup();
        STARTED.add(controller);
        return controller.get();
    }

    /** Destroys the screens started with start(). */
    private static void destroyStarted() {
        for (org.robolectric.android.controller.ActivityController<?> c : STARTED) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished or destroyed
                try {
                    c.destroy();
                } catch (RuntimeException ignored) {
                    // nothing left to do
                }
            }
        }
        STARTED.clear();
    }

    /**
     * Lets the app's running requests finish and delivers their answers, so that none reaches the
     * screens of the next test.
     */
    static void settle() throws Exception {
        okhttp3.Dispatcher dispatcher = com.fentedor.maxim.http.OkHttpManager.getInstance().getOkHttpClient().dispatcher();
        TestSupport.waitFor(() -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0);
    }

    /** Resets the server data and seeds three doctors, an assistant and a patient; body adds "groups"/"orders"/"messages" for seedChat. */
    public static JsonObject seed(String chatSeed) throws IOException {
        ServerCalls.seed("{\"reset\":true,\"accounts\":["
                + "{\"mobile\":\"" + DOCTOR + "\",\"password\":\"" + PWD + "\",\"realname\":\"王医生\",\"doctorType\":1,\"isCertified\":2,"
                + "\"hospitalName\":\"市第一医院\",\"titleType\":\"主治医师\"},"
                + "{\"mobile\":\"" + PEER + "\",\"password\":\"" + PWD + "\",\"realname\":\"李医生\",\"doctorType\":2,\"isCertified\":2,"
                + "\"hospitalName\":\"省人民医院\",\"titleType\":\"副主任医师\",\"team\":[\"" + DOCTOR + "\"]},"
                + "{\"mobile\":\"" + PATIENT + "\",\"password\":\"" + PWD + "\",\"realname\":\"张三\",\"usertype\":\"PATIENT\","
                + "\"gender\":\"男\",\"age\":\"45\"},"
                + "{\"mobile\":\"" + OTHER + "\",\"password\":\"" + PWD + "\",\"realname\":\"赵医生\",\"doctorType\":2,\"isCertified\":2},"
                + "{\"mobile\":\"" + ASSISTANT + "\",\"password\":\"" + PWD + "\",\"realname\":\"孙助理\",\"doctorType\":98,\"isCertified\":2}]}");
        return chatSeed == null ? null : ServerCalls.admin("/__admin/seedChat", chatSeed);
    }

    /** The server's stored data. */
    static JsonObject state() {
        return BackendServer.backend().store().snapshot();
    }

    /** First record of a stored list whose key has the value, or null. */
    public static JsonObject find(String list, String key, String value) {
        for (JsonElement e : state().getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && value.equals(o.get(key).getAsString())) {
                return o;
            }
        }
        return null;
    }

    public static String account(String mobile, String key) {
        return find("accounts", "username", mobile).get(key).getAsString();
    }

    /**
     * Logs the app in with the login endpoint through its own HTTP client and keeps what the login
     * page hands to the app (member id, name, portrait, doctor type, phone).
     */
    static void login(Context context, String mobile) throws Exception {
        JsonObject doctor = ServerCalls.login(mobile, PWD);
        SharedPrefUtils.saveTempData(context, "is_Login", true);
        SharedPrefUtils.saveTempData(context, "MemberId", doctor.get("memberId").getAsString());
        SharedPrefUtils.saveTempData(context, "MemberUrl", doctor.get("portrait").getAsString());
        SharedPrefUtils.saveTempData(context, "MemberNAME", doctor.get("realname").getAsString());
        SharedPrefUtils.saveTempData(context, "DoctorType", doctor.get("doctorType").getAsInt());
        SharedPrefUtils.saveTempData(context, "userPhone", mobile);
    }

    /**
     * What the login page does: it logs in, fetches the caller's video account and hands both to
     * the app with loginConfig. Returns the page's session cookie, memberId, realname, nimAccount
     * and nimToken.
     */
    static String[] pageSignIn(Context context, String mobile) throws Exception {
        ServerCalls.Answer login = ServerCalls.post("/doctor/login/", null, "mobile", mobile, "pwd", PWD);
        JsonObject doctor = login.body.getAsJsonObject("data").getAsJsonArray("doctor").get(0).getAsJsonObject();
        JsonObject account = ServerCalls.post("/hummer/get/msg/", login.sessionCookie).body.getAsJsonObject("data");
        String[] page = {login.sessionCookie, doctor.get("memberId").getAsString(), doctor.get("realname").getAsString(),
                account.get("nimAccount").getAsString(), account.get("nimToken").getAsString()};
        HybridPage loginPage = HybridPage.of(WebLogin.open(context)).at(Urls.H5_LOGIN_URL);
        CookieManager.getInstance().setCookie(Urls.H5_LOGIN_URL, page[0]);
        loginPage.call("loginConfig", "{\"memberId\":\"" + page[1] + "\",\"realname\":\"" + page[2]
                + "\",\"doctorType\":" + doctor.get("doctorType").getAsInt() + ",\"mobilePhone\":\"" + mobile
                + "\",\"nimAccount\":\"" + page[3] + "\",\"nimToken\":\"" + page[4] + "\"}", null);
        return page;
    }

    /** Stores the chat server's address as the version check hands it to the app. */
    static void chatUrl(Context context) {
        SharedPrefUtils.saveTempData(context, "chat_url", ChatArea.chatUrl());
    }

    /** Open websocket connections of an account on the chat server. */
    public static int connections(String mobile) {
        return ChatArea.hub().openConnections(account(mobile, "id"));
    }

    /** Another user of the chat: logged in over HTTP, connected to the chat server with his cookie. */
    public static final class Peer {
        public final List<JsonObject> frames = new ArrayList<JsonObject>();
        final String cookie;
        private WebSocket socket;
        private volatile boolean open;

        public Peer(String mobile) throws IOException {
            cookie = ServerCalls.post("/doctor/login/", null, "mobile", mobile, "pwd", PWD).sessionCookie;
            socket = CLIENT.newWebSocket(new Request.Builder().url(ChatArea.chatUrl()).header("Cookie", cookie).build(),
                    new WebSocketListener() {
                        @Override
                        public void onOpen(WebSocket webSocket, Response response) {
                            open = true;
                        }

                        @Override
                        public void onMessage(WebSocket webSocket, String text) {
                            synchronized (frames) {
                                frames.add(new JsonParser().parse(text).getAsJsonObject());
                            }
                        }
                    });
        }

        public boolean isOpen() {
            return open;
        }

        /** Sends a text message to a session as the chat client does. */
        public void say(String sessionId, String id, String text) {
            socket.send("{\"type\":\"message\",\"id\":\"" + id + "\",\"data\":{\"id\":\"" + id + "\",\"sessionId\":\""
                    + sessionId + "\",\"type\":1,\"content\":\"" + text + "\"}}");
        }

        /** Sends a recorded voice clip as his app does: uploaded with the message's fields. */
        void sendVoice(String sessionId, String id, byte[] amr, int secs) throws IOException {
            okhttp3.MultipartBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                    .addFormDataPart("id", id).addFormDataPart("sessionId", sessionId)
                    .addFormDataPart("type", "3").addFormDataPart("suffix", "amr").addFormDataPart("medialen", String.valueOf(secs))
                    .addFormDataPart("file", id + ".amr", RequestBody.create(MediaType.parse("audio/amr"), amr)).build();
            Request upload = new Request.Builder().url(BackendServer.getBaseUrl() + "/send/imgorvideo/")
                    .header("Cookie", cookie).post(body).build();
            CLIENT.newCall(upload).execute().close();
        }

        /** The data of the first received frame of a type whose data has the given content, or null. */
        public JsonObject received(String type, String key, String value) {
            synchronized (frames) {
                for (JsonObject f : frames) {
                    if (type.equals(f.get("type").getAsString()) && f.get("data").isJsonObject()) {
                        JsonObject d = f.getAsJsonObject("data");
                        if (d.has(key) && value.equals(d.get(key).getAsString())) {
                            return d;
                        }
                    }
                }
            }
            return null;
        }

        public void close() {
            socket.close(1000, "done");
        }
    }
}
