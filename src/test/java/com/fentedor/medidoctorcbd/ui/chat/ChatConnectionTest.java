package com.fentedor.medidoctorcbd.ui.chat;

import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.android.chat.manager.IMChatManager;
import com.fentedor.chat.base.BaseMessageFragment;
import com.fentedor.chat.common.IMChatSDKManager;
import com.fentedor.chat.helper.AVChatActivity;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.HybridPage;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.ui.webview.NativeWebViewActivity;
import com.fentedor.medidoctorcbd.update.UpdateManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    @Test
    public void theVersionCheckAndTheLoginPageConnectTheChat() throws Exception {
        ChatTestSupport.seed(null);
        UpdateManager.getInstance().checkUpdate(app);
        waitFor(() -> ChatArea.chatUrl().equals(SharedPrefUtils.readTempData(app, "chat_url", "")));

        String[] page = ChatTestSupport.pageSignIn(app, DOCTOR);
        assertEquals(page[3], SharedPrefUtils.readTempData(app, "nim_account", ""));
        assertEquals(page[4], SharedPrefUtils.readTempData(app, "nim_token", ""));
        assertEquals(ChatTestSupport.account(DOCTOR, "nimAccount"), page[3]);
        // the chat connects with the page's session to the address from the version check
        waitFor(() -> IMChatManager.getInstance().isWsConnected() && ChatTestSupport.connections(DOCTOR) == 1);
        // and NIM signs in with the video account
        assertTrue(IMChatSDKManager.getInstance().isLogined());
        assertEquals(page[3], IMChatSDKManager.getInstance().getAccount());
    }

    /** The chat group the server keeps for a video room, or null. */
    private static JsonObject roomGroup() {
        JsonArray groups = ChatTestSupport.state().getAsJsonArray("chatGroups");
        for (int i = 0; groups != null && i < groups.size(); i++) {
            if (groups.get(i).getAsJsonObject().has("_room")) {
                return groups.get(i).getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void aVideoRoomShowsItsChatWithTheSessionFromTheServer() throws Exception {
        ChatTestSupport.seed(null);
        ChatTestSupport.chatUrl(app);
        ChatTestSupport.pageSignIn(app, DOCTOR);
        ChatTestSupport.Peer peer = new ChatTestSupport.Peer(PEER);
        try {
            // a page's videoChat opens the room on the call screen, with the room's chat in it
            Intent open = new Intent(app, NativeWebViewActivity.class).putExtra("url", "/matrix/user.html#/team");
            NativeWebViewActivity page = ChatTestSupport.start(NativeWebViewActivity.class, open);
            String peerVideo = ServerCalls.post("/hummer/get/msg/", peer.cookie).body.getAsJsonObject("data")
                    .get("nimAccount").getAsString();
            HybridPage.of(page).call("videoChat", "{\"list\":[{\"wyyId\":\"" + peerVideo + "\"}]}", null);
            AVChatActivity call = ChatTestSupport.start(AVChatActivity.class, shadowOf(page).getNextStartedActivity());
            BaseMessageFragment fragment = (BaseMessageFragment) call.getSupportFragmentManager().getFragments().get(0);
            // the room's chat asks the server for the room's session
            waitFor(() -> roomGroup() != null);
            String room = roomGroup().get("_room").getAsString();
            assertTrue(room.startsWith("team_1111_"));
            // the other doctor joins the room
            ServerCalls.post("/hummer/get/sessionid/?roomid=" + room, peer.cookie);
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
