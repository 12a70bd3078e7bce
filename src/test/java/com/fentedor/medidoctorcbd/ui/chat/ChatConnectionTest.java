package com.fentedor.medidoctorcbd.ui.chat;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.android.chat.manager.IMChatManager;
import com.fentedor.chat.base.BaseMessageFragment;
import com.fentedor.chat.common.IMChatSDKManager;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.hybrid.action.HybridActionLoginConfig;
import com.fentedor.medidoctorcbd.update.UpdateManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import backend.ChatArea;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static com.fentedor.medidoctorcbd.TestSupport.waitFor;
import static com.fentedor.medidoctorcbd.ui.chat.ChatTestSupport.DOCTOR;
import static com.fentedor.medidoctorcbd.ui.chat.ChatTestSupport.PEER;
import static com.fentedor.medidoctorcbd.ui.chat.ChatTestSupport.PWD;
import static org.junit.Assert.assertEquals;

/**
 * Where the chat comes from: the version check hands the app the chat server's address, the login
 * page hands over the session and the video account it got from the server, and a video room asks
 * the server for its chat session.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatConnectionTest {
    private Application app;
    private final OkHttpClient page = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ChatTestSupport.freshChat();
    }

    @After
    public void tearDown() throws Exception {
        ChatTestSupport.freshChat();
    }

    /** What the login page does against the server: log in, then fetch the video account. */
    private String[] pageLogin(String mobile) throws Exception {
        Request login = new Request.Builder().url(Urls.LOGIN).post(RequestBody.create(
                MediaType.parse("application/x-www-form-urlencoded"), "mobile=" + mobile + "&pwd=" + PWD)).build();
        String cookie;
        JsonObject doctor;
        try (Response response = page.newCall(login).execute()) {
            cookie = response.header("Set-Cookie").split(";")[0];
            doctor = new JsonParser().parse(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonArray("doctor").get(0).getAsJsonObject();
        }
        Request video = new Request.Builder().url(Urls.GET_VIDEO_ACCOUNT).header("Cookie", cookie).build();
        JsonObject account;
        try (Response response = page.newCall(video).execute()) {
            account = new JsonParser().parse(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
        return new String[]{cookie, doctor.get("memberId").getAsString(), doctor.get("realname").getAsString(),
                account.get("nimAccount").getAsString(), account.get("nimToken").getAsString()};
    }

    @Test
    public void theVersionCheckAndTheLoginPageConnectTheChat() throws Exception {
        ChatTestSupport.seed(null);
        UpdateManager.getInstance().checkUpdate(app);
        waitFor(() -> ChatArea.chatUrl().equals(SharedPrefUtils.readTempData(app, "chat_url", "")));

        String[] page = pageLogin(DOCTOR);
        WebView webView = new WebView(Robolectric.setupActivity(FragmentActivity.class));
        String url = Urls.H5_LOGIN_URL;
        CookieManager.getInstance().setCookie(url, page[0]);
        webView.loadUrl(url);
        new HybridActionLoginConfig().onAction(webView, "{\"memberId\":\"" + page[1] + "\",\"realname\":\"" + page[2]
                + "\",\"doctorType\":1,\"mobilePhone\":\"" + DOCTOR + "\",\"nimAccount\":\"" + page[3]
                + "\",\"nimToken\":\"" + page[4] + "\"}", null);

        assertEquals(page[3], SharedPrefUtils.readTempData(app, "nim_account", ""));
        assertEquals(page[4], SharedPrefUtils.readTempData(app, "nim_token", ""));
        assertEquals(ChatTestSupport.account(DOCTOR, "nimAccount"), page[3]);
        // the chat connects with the page's session to the address from the version check
        waitFor(() -> IMChatManager.getInstance().isWsConnected() && ChatTestSupport.connections(DOCTOR) == 1);
    }

    @Test
    public void aVideoRoomsChatGetsItsSessionFromTheServer() throws Exception {
        ChatTestSupport.seed(null);
        ChatTestSupport.login(app, DOCTOR);
        ChatTestSupport.chatUrl(app);
        ChatTestSupport.Peer peer = new ChatTestSupport.Peer(PEER);
        try {
            // the other doctor is in the room already
            Request join = new Request.Builder().url(Urls.GET_VIDEO_CHAT_SESSIONID + "?roomid=team_1111_1")
                    .header("Cookie", peerCookie()).build();
            page.newCall(join).execute().close();

            // the call screen's chat: the app's fragment, given the room
            Fragment fragment = IMChatSDKManager.getInstance().getInitCallBack().getMessageFrgment();
            ((BaseMessageFragment) fragment).setRoomId("team_1111_1");
            FragmentActivity host = ChatTestSupport.start(FragmentActivity.class, new android.content.Intent(app, FragmentActivity.class));
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            com.fentedor.medidoctorcbd.chat.utils.IMChatUtils.initChat();
            waitFor(() -> peer.isOpen() && IMChatManager.getInstance().isWsConnected()
                    && ChatTestSupport.find("chatGroups", "_room", "team_1111_1").getAsJsonArray("_members").size() == 2);

            EditText input = fragment.getView().findViewById(R.id.edtContentSend);
            input.setText("能听到吗");
            input.onEditorAction(EditorInfo.IME_ACTION_SEND);
            waitFor(() -> peer.received("message", "content", "能听到吗") != null);
            String session = ChatTestSupport.find("chatGroups", "_room", "team_1111_1").get("id").getAsString();
            assertEquals(session, peer.received("message", "content", "能听到吗").get("sessionId").getAsString());
            assertEquals("", input.getText().toString());
        } finally {
            peer.close();
        }
    }

    private String peerCookie() throws Exception {
        Request login = new Request.Builder().url(Urls.LOGIN).post(RequestBody.create(
                MediaType.parse("application/x-www-form-urlencoded"), "mobile=" + PEER + "&pwd=" + PWD)).build();
        try (Response response = page.newCall(login).execute()) {
            return response.header("Set-Cookie").split(";")[0];
        }
    }
}
