package com.fentedor.medidoctorcbd.activity;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.OlderSession;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.chat.WebScoketHelper;
import com.fentedor.medidoctorcbd.chat.WebSocketManager;
import com.fentedor.medidoctorcbd.service.MessageService;
import com.fentedor.medidoctorcbd.ui.chat.ChatTestSupport;
import com.fentedor.medidoctorcbd.util.BasePresenter;
import com.fentedor.medidoctorcbd.utils.HttpClientUtils;
import com.loopj.android.http.PersistentCookieStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import backend.ChatArea;
import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.cookie.Cookie;

import static com.fentedor.medidoctorcbd.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older chat client in tests: a signed-in doctor whose message service holds the chat socket
 * (AndroidAsync) to the stand-in's chat server, and a clean slate around each test (the socket
 * helpers are process-wide singletons).
 */
public final class OlderChat {
    private OlderChat() {
    }

    /** Drops the socket singletons a previous test left and the open chat's partner. */
    public static void fresh() {
        ReflectionHelpers.setStaticField(WebScoketHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(WebSocketManager.class, "instance", null);
        ChatingActivity.chatMemberId = null;
    }

    /** Logs out first, so that closing the socket schedules no reconnect, then closes it. */
    public static void end() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefUtils.saveTempData(app, "is_Login", false);
        WebSocketManager.getInsance().close();
        fresh();
    }

    /**
     * Signs the doctor in. The socket
     * reads the login cookies from the app's stored cookie file: the loopj client's store (made
     * once per process) writes to the first test's file, so they are stored for this test's too.
     */
    public static void signIn(String mobile) throws Exception {
        OlderSession.signIn(mobile, ChatTestSupport.PWD);
        CookieStore client = (CookieStore) HttpClientUtils.getInstance().getClient().getHttpContext()
                .getAttribute("http.cookie-store");
        PersistentCookieStore stored = new PersistentCookieStore(RuntimeEnvironment.getApplication());
        for (Cookie c : client.getCookies()) {
            stored.addCookie(c);
        }
    }

    /** Stores the chat address as the older update check does. */
    public static void chatUrl() {
        new BasePresenter(RuntimeEnvironment.getApplication()).setChatUrl(ChatArea.chatUrl());
    }

    /** Starts the message service as the main screen does and waits for its socket. */
    public static MessageService startService(String mobile) throws Exception {
        MessageService service = Robolectric.buildService(MessageService.class).create().startCommand(0, 1).get();
        waitFor(() -> WebSocketManager.getInsance().getWebsocketStatus());
        return service;
    }

    /** Makes the screen class the one in front, as the system's task list reports it. */
    public static void inFront(Class<?> screen) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, screen);
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
        tasks.add(task);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    /** The row the chat list shows for a message position. */
    public static View row(ChatingActivity chat, int position) {
        ListView list = chat.findViewById(R.id.message_list);
        return list.getAdapter().getView(position, null, list);
    }

    public static int rows(ChatingActivity chat) {
        return ((ListView) chat.findViewById(R.id.message_list)).getAdapter().getCount();
    }
}
