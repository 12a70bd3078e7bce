/*
 * Robolectric tests of the chat screen against an in-process backend. Each test seeds groups,
 * messages or orders, signs the doctor in, usually sets the chat address with chatUrl, and opens
 * the chat route. A Peer connection acts as the other doctor, sending frames into a session and
 * recording the frames it receives. Assertions read the screen's ChatAdapter, the peer's received
 * frames, the backend's stored records, and the unread counter, which is read under the backend's
 * lock. freshChat clears chat state before and after each test, and tearDown closes any peer a
 * test opened.
 */
package com.fentedor.medidoctorcbd.ui.chat;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.chat.manager.IMChatManager;
import com.fentedor.chat.helper.AVChatActivity;
import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.adapter.ChatAdapter;
import com.fentedor.medidoctorcbd.adapter.chatviewholder.ChatItemHolder;
import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;
import com.fentedor.medidoctorcbd.chat.message.MessageHandler;
import com.fentedor.medidoctorcbd.chat.utils.IMChatUtils;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import com.fentedor.medidoctorcbd.sqlite.DBManager;
import com.fentedor.medidoctorcbd.widget.view.CustomGridView;
import com.fentedor.medidoctorcbd.widget.view.RecordButton;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import backend.Chats;

import static com.fentedor.medidoctorcbd.TestSupport.waitFor;
import static com.fentedor.medidoctorcbd.ui.chat.ChatTestSupport.DOCTOR;
import static com.fentedor.medidoctorcbd.ui.chat.ChatTestSupport.OTHER;
import static com.fentedor.medidoctorcbd.ui.chat.ChatTestSupport.PATIENT;
import static com.fentedor.medidoctorcbd.ui.chat.ChatTestSupport.PEER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat window: a chat opened by its route loads its history from the chat server; text,
 * pictures and voice clips reach the other doctor; messages from him show in the open chat or as
 * a notification and count as unread until read; a patient's service chat ends the order.
 */
@RunWith(RobolectricTestRunner.class)
public class ChattingActivityTest {
    private Application app;
    /**
     * Kept in a field rather than a local so that tearDown can close the connection even when a
     * test fails partway.
     */
    private ChatTestSupport.Peer peer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted for every test, so the picture and voice flows find them
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ChatTestSupport.freshChat();
    }

    @After
    public void tearDown() throws Exception {
        ChatTestSupport.freshChat();
        // Only tests that need the other doctor create a peer, so the field may still be null
        // here.
        if (peer != null) {
            peer.close();
        }
    }

    /** Opens a route from the application and starts the screen it asked for. */
    private ChattingActivity openChat(String url) {
        Routers.open(app, url);
        // Routers.open starts nothing itself under Robolectric. The intent it fired is taken from
        // the application's shadow, and the activity is built from that intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return ChatTestSupport.start(ChattingActivity.class, intent);
    }

    private static ChatAdapter adapter(ChattingActivity chat) {
        // The message list is a RecyclerView whose adapter is the screen's ChatAdapter. Item
        // counts and the last message are read through it.
        return (ChatAdapter) ((RecyclerView) chat.findViewById(R.id.ryvContent)).getAdapter();
    }

    @Test
    public void groupHistoryLoadsAndATextReachesTheOtherDoctor() throws Exception {
        // The seed puts the peer's message 10 minutes ago and the doctor's 5 minutes ago, so the
        // doctor's reply is the newer one. Group 0 refers to the first seeded group by its index.
        JsonObject ids = ChatTestSupport.seed("{\"groups\":[{\"name\":\"心内科讨论组\",\"type\":\"many\",\"members\":[\""
                + DOCTOR + "\",\"" + PEER + "\"]}],\"messages\":["
                + "{\"group\":0,\"from\":\"" + PEER + "\",\"content\":\"早上好\",\"minutesAgo\":10},"
                + "{\"group\":0,\"from\":\"" + DOCTOR + "\",\"content\":\"你好\",\"minutesAgo\":5}]}");
        // seed returns the ids the backend assigned, in seed order, so index 0 is the session id
        // of the group just created.
        String session = ids.getAsJsonArray("groups").get(0).getAsString();
        ChatTestSupport.login(app, DOCTOR);
        ChatTestSupport.chatUrl(app);
        peer = new ChatTestSupport.Peer(PEER);
        // The peer's socket must be open before the chat sends, otherwise the frame could be
        // pushed before anyone listens.
        waitFor(peer::isOpen);

        ChattingActivity chat = openChat("router://chat?sessionId=" + session);
        waitFor(() -> adapter(chat).getItemCount() == 2);
        // oldest first: the doctor's own reply is the newest
        assertEquals("你好", adapter(chat).getLastMessage().getContent());
        TextView title = chat.findViewById(R.id.titlebar_navigation_title);
        waitFor(() -> "心内科讨论组".equals(title.getText().toString()));

        ((EditText) chat.findViewById(R.id.edtContentSend)).setText("下午三点查房");
        chat.findViewById(R.id.btnSend).performClick();
        // Sending is asynchronous, so the test waits until the peer holds a message frame with
        // this content before reading it.
        waitFor(() -> peer.received("message", "content", "下午三点查房") != null);
        JsonObject got = peer.received("message", "content", "下午三点查房");
        // fromUser carries the sender's memberId, not his mobile number.
        assertEquals(ChatTestSupport.account(DOCTOR, "memberId"), got.get("fromUser").getAsString());
        assertEquals(session, got.get("sessionId").getAsString());
        // The server also stored the message, not just relayed it.
        assertNotNull(ChatTestSupport.find("chatMessages", "content", "下午三点查房"));
        // A third item appears, and its status must reach 2, the value every successful send in
        // these tests waits for. Status 3 marks the failed send in the offline test.
        waitFor(() -> adapter(chat).getItemCount() == 3 && adapter(chat).getLastMessage().getStatus() == 2);
    }
    @Test
    public void aChatReusedForAnotherSessionShowsOnlyThatSessionsHistory() throws Exception {
        // Two groups with the same members and one message each, so any history from the first
        // session left in the list would show as an extra item.
        JsonObject ids = ChatTestSupport.seed("{\"groups\":[{\"name\":\"甲\",\"type\":\"many\",\"members\":[\""
                + DOCTOR + "\",\"" + PEER + "\"]},{\"name\":\"乙\",\"type\":\"many\",\"members\":[\""
                + DOCTOR + "\",\"" + PEER + "\"]}],\"messages\":["
                + "{\"group\":0,\"from\":\"" + PEER + "\",\"content\":\"甲的消息\",\"minutesAgo\":10},"
                + "{\"group\":1,\"from\":\"" + PEER + "\",\"content\":\"乙的消息\",\"minutesAgo\":5}]}");
        ChatTestSupport.login(app, DOCTOR);
        ChatTestSupport.chatUrl(app);
        ChattingActivity chat = openChat("router://chat?sessionId=" + ids.getAsJsonArray("groups").get(0).getAsString());
        waitFor(() -> adapter(chat).getItemCount() == 1);

        // onNewIntent is called directly on the live activity with the second session id, as
        // happens when the chat is brought back for another session.
        chat.onNewIntent(new Intent(app, ChattingActivity.class)
                .putExtra("sessionId", ids.getAsJsonArray("groups").get(1).getAsString()));
        waitFor(() -> adapter(chat).getLastMessage() != null && "乙的消息".equals(adapter(chat).getLastMessage().getContent()));
        // Exactly one item shows that the first session's message was dropped, not kept beside the
        // new one.
        assertEquals(1, adapter(chat).getItemCount());
    }

    @Test
    public void anImageAndAVoiceClipAreUploadedAndReachTheOtherDoctor() throws Exception {
        String session = groupWithPeer();
        ChatTestSupport.login(app, DOCTOR);
        ChatTestSupport.chatUrl(app);
        peer = new ChatTestSupport.Peer(PEER);
        waitFor(peer::isOpen);
        ChattingActivity chat = openChat("router://chat?sessionId=" + session);
        CustomGridView menu = chat.findViewById(R.id.gvMenuList);
        // The plus menu's adapter is filled after the screen starts, so the clicks below wait for
        // it.
        waitFor(() -> menu.getAdapter() != null);

        // the "+" panel, then "图片": the album opens and hands back a picture
        chat.findViewById(R.id.ivPlus).performClick();
        // Position 0 of the menu grid is the picture entry. The click must come after the plus
        // panel is opened.
        menu.performItemClick(null, 0, 0);
        waitFor(() -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 40 by 30 red JPEG is written to the cache, so the screen has a decodable file to
        // upload.
        File picture = new File(app.getCacheDir(), "ward.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picked picture comes back as a file Uri in the result data, as an album would hand
        // it back.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // Picture messages travel as type 2, so the test waits for a frame of that type at the
        // peer.
        waitFor(() -> peer.received("message", "type", "2") != null);
        JsonObject image = peer.received("message", "type", "2");
        // attach holds the uploaded file's address on the backend, under /files/chat/, not the
        // local path.
        assertTrue(image.get("attach").getAsString().startsWith(BackendServer.getBaseUrl() + "/files/chat/"));

        // a finished recording of 3 seconds
        File clip = new File(DataManager.getInstance(app).getAudioPath(), "clip.amr");
        // The audio folder may not exist in a fresh test, so it is created before the file is
        // written.
        clip.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // The clip holds only the six-byte AMR header; this test checks upload and delivery,
            // not playback.
            out.write("#!AMR\n".getBytes("US-ASCII"));
        }
        RecordButton recordButton = chat.findViewById(R.id.btnSendVoice);
        // The record button's listener is private, so it is read by reflection. It is then called
        // as if a 3-second recording had just finished, which skips real audio capture.
        Field listener = RecordButton.class.getDeclaredField("recordEventListener");
        listener.setAccessible(true);
        ((RecordButton.RecordEventListener) listener.get(recordButton)).onFinishedRecord(clip.getAbsolutePath(), 3);
        waitFor(() -> peer.received("message", "type", "3") != null);
        // Voice messages are type 3 and carry their length in seconds as medialen, here 3.
        assertEquals("3", peer.received("message", "type", "3").get("medialen").getAsString());
        // The list now holds the picture and the clip, 2 items, and the clip's status has reached
        // 2.
        waitFor(() -> adapter(chat).getItemCount() == 2 && adapter(chat).getLastMessage().getStatus() == 2);
    }

    @Test
    public void aVoiceCallAnsweredAndHungUpPostsItsLengthInTheChat() throws Exception {
        // A single-type group with no name, holding only the doctor and the peer.
        JsonObject ids = ChatTestSupport.seed("{\"groups\":[{\"type\":\"single\",\"members\":[\""
                + DOCTOR + "\",\"" + PEER + "\"]}]}");
        String session = ids.getAsJsonArray("groups").get(0).getAsString();
        ChatTestSupport.chatUrl(app);
        ChatTestSupport.pageSignIn(app, DOCTOR);
        // Microphone and camera permissions are granted so the call screen finds them held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        ChattingActivity chat = openChat("router://chat?sessionId=" + session);
        CustomGridView menu = chat.findViewById(R.id.gvMenuList);
        // The test waits for all 5 menu entries before clicking position 2, the voice chat entry.
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 5);

        // the "+" panel, then "语音聊天": the call screen calls his video account
        chat.findViewById(R.id.ivPlus).performClick();
        menu.performItemClick(null, 2, 0);
        waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent next = shadowOf(chat).getNextStartedActivity();
        // avchat_account must be the peer's video account from the server, not his memberId.
        assertEquals(ChatTestSupport.account(PEER, "nimAccount"), next.getStringExtra("avchat_account"));
        AVChatActivity call = ChatTestSupport.start(AVChatActivity.class, next);
        assertNotNull(Screens.withText(call.getWindow().getDecorView(), "语音通话"));

        // he answers, they talk for 65 seconds, the doctor hangs up
        AVChatManager.getInstance().calleeAck(AVChatEventType.CALLEE_ACK_AGREE);
        // Advancing the main looper by 65 seconds runs the call timer. 65 s is 1 minute and 5
        // seconds, which the posted message formats as 01:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        Screens.withText(call.getWindow().getDecorView(), "挂断").performClick();
        // Hanging up posts a text message holding the call length. The test waits until the
        // backend has stored it.
        waitFor(() -> ChatTestSupport.find("chatMessages", "content", "通话时长 01:05") != null);
        // The length message belongs to the same session the call was started from.
        assertEquals(session, ChatTestSupport.find("chatMessages", "content", "通话时长 01:05").get("sessionId").getAsString());
        // The call screen closes only after a short delay, so the looper is advanced one more
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(call.isFinishing());
    }

    @Test
    public void aMessageForTheChatInFrontIsShownThereAndMarkedRead() throws Exception {
        String session = groupWithPeer();
        ChatTestSupport.login(app, DOCTOR);
        ChatTestSupport.chatUrl(app);
        ChattingActivity chat = openChat("router://chat?sessionId=" + session);
        // The websocket must be connected before the peer speaks, so the message arrives over the
        // live connection and not through a later history load.
        waitFor(() -> IMChatManager.getInstance().isWsConnected());
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, ChattingActivity.class);
        // The ActivityManager shadow reports ChattingActivity as the top task's activity, which
        // makes this chat the one in front.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

        peer = new ChatTestSupport.Peer(PEER);
        waitFor(peer::isOpen);
        // say sends a text into the session under the message id peer-1.
        peer.say(session, "peer-1", "病人已到");
        waitFor(() -> adapter(chat).getItemCount() == 1);
        assertEquals("病人已到", adapter(chat).getLastMessage().getContent());
        // shown in the open chat: no notification, and the server counts it as read
        assertTrue(notifications().isEmpty());
        // The count comes from the backend, so 0 means the app reported the message as read to the
        // server.
        waitFor(() -> unread(session, DOCTOR) == 0);
        // a message that never arrived is ignored
        new MessageHandler(app).processNewMessage(null);
        // The null message added nothing and threw nothing, so the list stays at 1 item.
        assertEquals(1, adapter(chat).getItemCount());
    }

    @Test
    public void aMessageForAClosedChatIsNotifiedAndUnreadUntilTheChatIsOpened() throws Exception {
        String session = groupWithPeer();
        ChatTestSupport.login(app, DOCTOR);
        ChatTestSupport.chatUrl(app);
        // the login page connects the chat
        IMChatUtils.initChat();
        // Nothing is connected until initChat runs, because no chat screen is open in this test.
        waitFor(() -> IMChatManager.getInstance().isWsConnected());

        peer = new ChatTestSupport.Peer(PEER);
        waitFor(peer::isOpen);
        peer.say(session, "peer-2", "请看一下3床的化验单");
        // With no chat screen open, the message raises exactly one notification carrying its text.
        waitFor(() -> notifications().size() == 1);
        Notification n = notifications().get(0);
        assertEquals("请看一下3床的化验单", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The message stays unread on the server until the chat is opened.
        assertEquals(1, unread(session, DOCTOR));

        // tapping the notification opens the chat with the stored message
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        // The notification's intent is the one its PendingIntent saved. Starting the chat from it
        // shows the stored message and marks it read.
        ChattingActivity chat = ChatTestSupport.start(ChattingActivity.class, open);
        waitFor(() -> adapter(chat).getItemCount() == 1);
        assertEquals("请看一下3床的化验单", adapter(chat).getLastMessage().getContent());
        waitFor(() -> unread(session, DOCTOR) == 0);
    }

    @Test
    public void aVoiceClipFromTheOtherDoctorIsDownloadedForPlaying() throws Exception {
        String session = groupWithPeer();
        ChatTestSupport.login(app, DOCTOR);
        ChatTestSupport.chatUrl(app);
        ChattingActivity chat = openChat("router://chat?sessionId=" + session);
        waitFor(() -> IMChatManager.getInstance().isWsConnected());
        peer = new ChatTestSupport.Peer(PEER);
        waitFor(peer::isOpen);
        // The payload is the six-byte AMR header plus ten digits, 16 bytes in all. That length is
        // later compared with the downloaded file's.
        byte[] clip = "#!AMR\n0123456789".getBytes("US-ASCII");
        // The clip is sent under id peer-voice-1 with a length of 4 seconds.
        peer.sendVoice(session, "peer-voice-1", clip, 4);

        waitFor(() -> adapter(chat).getItemCount() == 1);
        // Type 3 is a voice message, and medialen keeps the 4 seconds as the string 4.
        assertEquals(3, adapter(chat).getLastMessage().getType());
        assertEquals("4", adapter(chat).getLastMessage().getMedialen());
        // the clip is fetched from the server into the audio folder, and the message plays it from there
        ChatMessageBean voice = adapter(chat).getLastMessage();
        // The local address is set once the download finishes. An equal length of 16 bytes shows
        // the whole clip arrived.
        waitFor(() -> voice.getLocalAudioAddress() != null && new File(voice.getLocalAudioAddress()).length() == clip.length);
        assertEquals(new File(DataManager.getInstance(app).getAudioPath()), new File(voice.getLocalAudioAddress()).getParentFile());
        // The message is also kept in the local database under the id the peer gave it.
        assertNotNull(DBManager.getInstance().getSession().getChatMessageBeanDao().load("peer-voice-1"));
    }

    @Test
    public void theServiceChatWithAPatientEndsTheOrder() throws Exception {
        // A paid, closeable order O7001 between the doctor and the patient. No chat group is
        // seeded for it.
        ChatTestSupport.seed("{\"orders\":[{\"abstractId\":\"O7001\",\"doctor\":\"" + DOCTOR + "\",\"patient\":\""
                + PATIENT + "\",\"payStatus\":\"PAID\",\"closeable\":true}]}");
        ChatTestSupport.login(app, DOCTOR);
        ChatTestSupport.chatUrl(app);
        String patient = ChatTestSupport.account(PATIENT, "memberId");
        // The chat opens by the patient's memberId plus the order's abstractId instead of a
        // sessionId, which makes it the service chat for that order.
        ChattingActivity chat = openChat("router://chat?memberId=" + patient + "&abstractId=O7001");
        TextView title = chat.findViewById(R.id.titlebar_navigation_title);
        // The title and the submit button appear only after loading, so both are awaited together
        // before the button is read.
        waitFor(() -> "张三".equals(title.getText().toString()) && chat.findViewById(R.id.submit) != null);
        assertEquals("服务结束", ((TextView) chat.findViewById(R.id.submit)).getText().toString());

        chat.findViewById(R.id.submit).performClick();
        // The click only opens a confirmation dialog; the order ends after its confirm button is
        // pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screens.withText(confirm.getWindow().getDecorView(), "确定").performClick();
        waitFor(chat::isFinishing);
        assertEquals("订单结束成功", TestSupport.latestToast());
        // On the backend the order's payStatus moved from PAID to SERVICE_DONE.
        assertEquals("SERVICE_DONE", ChatTestSupport.find("chatOrders", "id", "O7001").get("payStatus").getAsString());
    }

    @Test
    public void emptyTextIsNotSent() throws Exception {
        String session = groupWithPeer();
        ChatTestSupport.login(app, DOCTOR);
        ChatTestSupport.chatUrl(app);
        ChattingActivity chat = openChat("router://chat?sessionId=" + session);
        chat.findViewById(R.id.btnSend).performClick();
        // The toast is posted on the main looper, so the looper is idled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("不能发送空白消息", TestSupport.latestToast());
        // The empty send adds no item to the list.
        assertEquals(0, adapter(chat).getItemCount());
    }

    @Test
    public void aMessageSentWithoutConnectionFailsAndIsSentAgainFromItsFailedMark() throws Exception {
        String session = groupWithPeer();
        ChatTestSupport.login(app, DOCTOR);
        // no chat address yet: nothing to connect to
        ChattingActivity chat = openChat("router://chat?sessionId=" + session);
        ((EditText) chat.findViewById(R.id.edtContentSend)).setText("在吗");
        chat.findViewById(R.id.btnSend).performClick();
        // Without a chat address the send fails, and the item stays in the list with status 3.
        waitFor(() -> adapter(chat).getItemCount() == 1 && adapter(chat).getLastMessage().getStatus() == 3);

        ChatTestSupport.chatUrl(app);
        IMChatUtils.initChat();
        peer = new ChatTestSupport.Peer(PEER);
        // Setting the address and calling initChat connects the websocket only now, after the
        // failure.
        waitFor(() -> peer.isOpen() && IMChatManager.getInstance().isWsConnected());
        RecyclerView list = chat.findViewById(R.id.ryvContent);
        list.measure(0, 0);
        // The list is measured and laid out by hand at 480 by 800, so its first row gets a view
        // holder that can be clicked.
        list.layout(0, 0, 480, 800);
        ChatItemHolder holder = (ChatItemHolder) list.findViewHolderForAdapterPosition(0);
        // ivFailed is the row holder's private failed mark, reached by reflection. Clicking it
        // sends the message again.
        Field failed = ChatItemHolder.class.getDeclaredField("ivFailed");
        failed.setAccessible(true);
        ((View) failed.get(holder)).performClick();
        waitFor(() -> peer.received("message", "content", "在吗") != null);
        // The last item reaching status 2 shows that the resend succeeded.
        waitFor(() -> adapter(chat).getLastMessage().getStatus() == 2);
    }

    @Test
    public void aChatTheDoctorIsNotInIsRefused() throws Exception {
        // The group holds only the peer and a third doctor, so the signed-in doctor is not a
        // member. Its one message must not leak to him.
        JsonObject ids = ChatTestSupport.seed("{\"groups\":[{\"name\":\"专科组\",\"type\":\"many\",\"members\":[\""
                + PEER + "\",\"" + OTHER + "\"]}],\"messages\":[{\"group\":0,\"from\":\"" + PEER + "\",\"content\":\"内部消息\"}]}");
        ChatTestSupport.login(app, DOCTOR);
        ChatTestSupport.chatUrl(app);
        ChattingActivity chat = openChat("router://chat?sessionId=" + ids.getAsJsonArray("groups").get(0).getAsString());
        // The refusal toast and the websocket connection are awaited together, since either may
        // come first.
        waitFor(() -> "您不在该会话中".equals(TestSupport.latestToast()) && IMChatManager.getInstance().isWsConnected());
        // the history request is refused as well: the group's message is not shown
        assertEquals(0, adapter(chat).getItemCount());
    }

    /** A group of the doctor and the peer; returns its session id. */
    private static String groupWithPeer() throws Exception {
        // The seed returns the new group's id in its groups array.
        JsonObject ids = ChatTestSupport.seed("{\"groups\":[{\"name\":\"会诊群\",\"type\":\"many\",\"members\":[\""
                + DOCTOR + "\",\"" + PEER + "\"]}]}");
        return ids.getAsJsonArray("groups").get(0).getAsString();
    }

    private List<Notification> notifications() {
        // All notifications the app has posted, read from the NotificationManager shadow.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The server's count of the doctor's unread messages in a session. */
    private static int unread(String session, String mobile) {
        // The counter is read while holding the backend's monitor, so it does not interleave with
        // other code that locks the same object.
        synchronized (BackendServer.backend()) {
            Chats chats = new Chats(BackendServer.backend());
            // The account is looked up by mobile number, and the count is that account's unread
            // messages in the session's group.
            return chats.unread(chats.group(session), BackendServer.backend().accounts().byMobile(mobile));
        }
    }
}
