package com.fentedor.medidoctorcbd.ui.chat;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.android.chat.manager.IMChatManager;
import com.fentedor.chat.base.BaseMessageFragment;
import com.fentedor.chat.common.IMChatSDKManager;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.HybridPage;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.WebLogin;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.update.UpdateManager;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.CookieManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.ChatArea;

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
        ServerCalls.Answer login = ServerCalls.post("/doctor/login/", null, "mobile", mobile, "pwd", PWD);
        JsonObject doctor = login.body.getAsJsonObject("data").getAsJsonArray("doctor").get(0).getAsJsonObject();
        JsonObject account = ServerCalls.post("/hummer/get/msg/", login.sessionCookie).body.getAsJsonObject("data");
        return new String[]{login.sessionCookie, doctor.get("memberId").getAsString(), doctor.get("realname").getAsString(),
                account.get("nimAccount").getAsString(), account.get("nimToken").getAsString()};
    }

    @Test
    public void theVersionCheckAndTheLoginPageConnectTheChat() throws Exception {
        ChatTestSupport.seed(null);
        UpdateManager.getInstance().checkUpdate(app);
        waitFor(() -> ChatArea.chatUrl().equals(SharedPrefUtils.readTempData(app, "chat_url", "")));

        String[] page = pageLogin(DOCTOR);
        HybridPage login = HybridPage.of(WebLogin.open(app)).at(Urls.H5_LOGIN_URL);
        CookieManager.getInstance().setCookie(Urls.H5_LOGIN_URL, page[0]);
        login.call("loginConfig", "{\"memberId\":\"" + page[1] + "\",\"realname\":\"" + page[2]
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
            String room = "team_1111_1";
            // the other doctor is in the room already
            ServerCalls.post("/hummer/get/sessionid/?roomid=" + room, peer.cookie);

            // the call screen's chat: the app's fragment, given the room. The call screen itself
            // cannot open here: NIM's call manager needs its media engine, which is not served.
            Fragment fragment = IMChatSDKManager.getInstance().getInitCallBack().getMessageFrgment();
            ((BaseMessageFragment) fragment).setRoomId(room);
            FragmentActivity host = ChatTestSupport.start(FragmentActivity.class, new Intent(app, FragmentActivity.class));
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            com.fentedor.medidoctorcbd.chat.utils.IMChatUtils.initChat();
            waitFor(() -> peer.isOpen() && IMChatManager.getInstance().isWsConnected()
                    && ChatTestSupport.find("chatGroups", "_room", room).getAsJsonArray("_members").size() == 2);

            EditText input = fragment.getView().findViewById(R.id.edtContentSend);
            input.setText("能听到吗");
            input.onEditorAction(EditorInfo.IME_ACTION_SEND);
            waitFor(() -> peer.received("message", "content", "能听到吗") != null);
            String session = ChatTestSupport.find("chatGroups", "_room", room).get("id").getAsString();
            assertEquals(session, peer.received("message", "content", "能听到吗").get("sessionId").getAsString());
            assertEquals("", input.getText().toString());
        } finally {
            peer.close();
        }
    }
}
