/*
 * Runs the older chat window against a seeded chat backend. The signed-in doctor uses
 * ChatingActivity, and a ChatTestSupport.Peer acting as 李医生 sends and receives in the same
 * one-to-one session. chat() must run first: it seeds the group and messages, signs in, sets the
 * chat address and waits until the peer is connected. open() records the controller so that
 * tearDown can destroy the last window before closing the peer and ending OlderChat. Checks use
 * the list rows through OlderChat and what the peer received.
 */
package com.fentedor.medidoctorcbd.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.bean.ChatMsg;
import com.fentedor.medidoctorcbd.chat.WebSocketManager;
import com.fentedor.medidoctorcbd.ui.chat.ChatTestSupport;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import static com.fentedor.medidoctorcbd.TestSupport.waitFor;
import static com.fentedor.medidoctorcbd.ui.chat.ChatTestSupport.DOCTOR;
import static com.fentedor.medidoctorcbd.ui.chat.ChatTestSupport.PEER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older chat window against the stand-in's chat server: the doctor's app holds the older
 * letter-framed socket, the other doctor (李医生) chats from the current app's socket in the same
 * one-to-one session.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatingActivityTest {
    /**
     * controller holds the most recently opened window and peer the connected partner; tearDown
     * cleans up whichever are set. session is the id of the seeded group.
     */
    private Application app;
    private ChatTestSupport.Peer peer;
    private ActivityController<ChatingActivity> controller;
    private String session;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        OlderChat.fresh();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (peer != null) {
            peer.close();
        }
        OlderChat.end();
    }

    /** The two doctors' one-to-one session with the given seeded messages, the doctor signed in, the peer connected. */
    private void chat(String messages) throws Exception {
        // A single group holds both doctors. Messages refer to it by index 0, and the returned
        // "groups" array gives its id.
        JsonObject made = ChatTestSupport.seed("{\"groups\":[{\"type\":\"single\",\"members\":[\"" + DOCTOR + "\",\"" + PEER
                + "\"]}],\"messages\":[" + messages + "]}");
        session = made.getAsJsonArray("groups").get(0).getAsString();
        OlderChat.signIn(DOCTOR);
        OlderChat.chatUrl();
        peer = new ChatTestSupport.Peer(PEER);
        // Waits until the peer's socket is open, so anything sent afterwards can be received.
        waitFor(() -> peer.isOpen());
    }

    private ChatingActivity open(Intent intent) {
        controller = Robolectric.buildActivity(ChatingActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Opens the chat with the peer doctor by his memberId.
     */
    private Intent withPeer() {
        return new Intent(app, ChatingActivity.class).putExtra("memberId", ChatTestSupport.account(PEER, "memberId"));
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString();
    }

    /**
     * A message counts as failed when its status mark is visible.
     */
    private static boolean failed(View row) {
        return row.findViewById(R.id.msg_status).getVisibility() == View.VISIBLE;
    }

    private static void send(ChatingActivity chat, String words) {
        ((EditText) chat.findViewById(R.id.edittext)).setText(words);
        chat.findViewById(R.id.send_button).performClick();
    }

    @Test
    public void aMessageNotifiesAndTheNotificationOpensTheChatWithItsHistory() throws Exception {
        StringBuilder history = new StringBuilder();
        // Eleven messages, oldest first. Odd i comes from the peer and even i from the doctor.
        // With minutesAgo = 60 - i, 第1条 is 59 minutes old and 第11条 is 49.
        for (int i = 1; i <= 11; i++) {
            history.append(i > 1 ? "," : "").append("{\"group\":0,\"from\":\"").append(i % 2 == 0 ? DOCTOR : PEER)
                    .append("\",\"content\":\"第").append(i).append("条\",\"minutesAgo\":").append(60 - i).append('}');
        }
        chat(history.toString());
        OlderChat.startService(DOCTOR);
        OlderChat.inFront(MainActivity.class);

        // While MainActivity is in front, an incoming message must raise exactly one notification.
        peer.say(session, "p-1", "化验单出来了");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("发来一条消息", shadowOf(n).getContentText().toString());

        // The chat opened from the notification's intent loads ten of the twelve messages: 第3条
        // through 第11条, then the new message.
        ChatingActivity chat = open(shadowOf(n.contentIntent).getSavedIntent());
        // the newest ten of the twelve messages, the partner's name from the server
        waitFor(() -> OlderChat.rows(chat) == 10 && "李医生".equals(((TextView) chat.findViewById(R.id.title)).getText().toString()));
        assertEquals("化验单出来了", text(OlderChat.row(chat, 9)));
        assertEquals("第3条", text(OlderChat.row(chat, 0)));
        assertEquals("电话", ((TextView) chat.findViewById(R.id.header_button)).getText().toString());

        // Refreshing loads the two older ones, so 第1条 becomes row 0.
        chat.onRefresh(); // pulled down: the older ones
        waitFor(() -> OlderChat.rows(chat) == 12);
        assertEquals("第1条", text(OlderChat.row(chat, 0)));
    }

    @Test
    public void textGoesBothWaysWhileTheChatIsInFront() throws Exception {
        chat("");
        OlderChat.startService(DOCTOR);
        ChatingActivity chat = open(withPeer());
        // With the chat itself in front, the incoming message goes only to the list and no
        // notification is raised.
        OlderChat.inFront(ChatingActivity.class);

        peer.say(session, "p-2", "明天上午会诊可以吗");
        waitFor(() -> OlderChat.rows(chat) == 1);
        assertEquals("明天上午会诊可以吗", text(OlderChat.row(chat, 0)));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        // The peer must receive the message in this session, with the doctor's memberId as its
        // sender.
        send(chat, "可以，九点见");
        waitFor(() -> peer.received("message", "content", "可以，九点见") != null);
        assertEquals(session, peer.received("message", "content", "可以，九点见").get("sessionId").getAsString());
        assertEquals(ChatTestSupport.account(DOCTOR, "memberId"),
                peer.received("message", "content", "可以，九点见").get("fromUser").getAsString());
        // acknowledged: no spinner, no failed mark
        waitFor(() -> OlderChat.row(chat, 1).findViewById(R.id.pb_sending).getVisibility() == View.GONE);
        assertTrue(!failed(OlderChat.row(chat, 1)));
    }

    @Test
    public void aPickedImageIsUploadedThenSent() throws Exception {
        chat("");
        OlderChat.startService(DOCTOR);
        ChatingActivity chat = open(withPeer());
        // Both permissions are granted so the extra inputs open without a permission screen.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);

        chat.findViewById(R.id.more).performClick();
        chat.findViewById(R.id.pick_image).performClick();
        // Picking must go through ACTION_PICK. A 40x30 JPEG is returned as the picked file.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(app.getCacheDir(), "photo.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // Image messages have type "2". Their attach must be the upload address, and the stored
        // chat message must carry the same one.
        waitFor(() -> peer.received("message", "type", "2") != null);
        String url = peer.received("message", "type", "2").get("attach").getAsString();
        assertTrue(url, url.startsWith("http://upload.example/files/upload/"));
        assertEquals(url, ChatTestSupport.find("chatMessages", "type", "2").get("attach").getAsString());
    }

    @Test
    public void twoImagesPickedBeforeTheUploadAnswersAreBothSent() throws Exception {
        chat("");
        OlderChat.startService(DOCTOR);
        ChatingActivity chat = open(withPeer());
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);

        // Both picks are answered one after the other without waiting, so the second starts before
        // the first upload finishes.
        for (String name : new String[]{"first.jpg", "second.jpg"}) {
            chat.findViewById(R.id.pick_image).performClick();
            Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
            File photo = new File(app.getCacheDir(), name);
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
            shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }

        // acknowledged: no spinner, no failed mark
        waitFor(() -> OlderChat.rows(chat) == 2
                && OlderChat.row(chat, 0).findViewById(R.id.progressBar).getVisibility() == View.GONE
                && OlderChat.row(chat, 1).findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertTrue(!failed(OlderChat.row(chat, 0)) && !failed(OlderChat.row(chat, 1)));
        // each with its own upload's address
        ListView list = chat.findViewById(R.id.message_list);
        String first = ((ChatMsg) list.getAdapter().getItem(0)).attach;
        assertTrue(first, first.startsWith("http://upload.example/files/upload/"));
        // The two attach values must differ, so each message has its own upload's address.
        assertFalse(first.equals(((ChatMsg) list.getAdapter().getItem(1)).attach));
    }

    @Test
    public void aRecordedClipIsUploadedThenSent() throws Exception {
        chat("");
        OlderChat.startService(DOCTOR);
        ChatingActivity chat = open(withPeer());
        File clip = new File(app.getCacheDir(), "clip.amr");
        Files.write(clip.toPath(), "#!AMR\n0123456789".getBytes("UTF-8"));

        // The length 4 must arrive as medialen "4" on the type "3" message, and its attach must
        // keep the .amr extension.
        chat.recordSuccess(clip.getAbsolutePath(), 4); // the recorder's call when the button is let go

        waitFor(() -> peer.received("message", "type", "3") != null);
        JsonObject voice = peer.received("message", "type", "3");
        assertEquals("4", voice.get("medialen").getAsString());
        assertTrue(voice.get("attach").getAsString().endsWith(".amr"));
    }

    @Test
    public void offlineTheMessageFailsAndIsSentAgainOnceConnected() throws Exception {
        chat("");
        // Offline, the message must be marked failed and no socket is created.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        ChatingActivity chat = open(withPeer());

        send(chat, "在吗");
        waitFor(() -> failed(OlderChat.row(chat, 0)));
        assertNull(WebSocketManager.getInsance().getWebSocket());

        // Back online, a refresh must reconnect. Tapping the failed mark and pressing 重发 then
        // resends the same message, leaving one row, no longer failed.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        chat.onRefresh(); // pulled down: the chat connects again
        waitFor(() -> WebSocketManager.getInsance().getWebsocketStatus());
        OlderChat.row(chat, 0).findViewById(R.id.msg_status).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.withText(dialog.getWindow().getDecorView(), "重发").performClick();

        waitFor(() -> peer.received("message", "content", "在吗") != null);
        waitFor(() -> OlderChat.rows(chat) == 1 && !failed(OlderChat.row(chat, 0)));
    }

    /**
     * The title button: with a patient it opens the chat's order (or, opened from that order, goes
     * back to it); with a doctor it calls him only while he is in service. A message the server
     * never acknowledges (it refuses an unknown partner) is marked failed after 30 seconds.
     */
    @Test
    public void headerButtonOpensTheOrderOrCallsADoctorInServiceAndAnUnansweredMessageFails() throws Exception {
        // Creates a serving order for the doctor so that a chat with the patient can be tied to it
        // through abstractId.
        chat("");
        String order = ServerCalls.admin("/__admin/orders", "{\"orders\":[{\"doctor\":\"" + DOCTOR + "\","
                + "\"title\":\"图文咨询\",\"serveType\":\"图文咨询\",\"state\":\"serving\",\"patientName\":\"张三\"}]}")
                .getAsJsonArray("orders").get(0).getAsString();
        OlderChat.startService(DOCTOR);

        ChatingActivity withPatient = open(new Intent(app, ChatingActivity.class)
                .putExtra("memberId", ChatTestSupport.account(ChatTestSupport.PATIENT, "memberId")).putExtra("abstractId", order));
        TextView header = withPatient.findViewById(R.id.header_button);
        // A patient chat shows 查看订单 and the order status bar. Tapping it opens
        // OrderDetailsActivity for that order.
        waitFor(() -> "查看订单".equals(header.getText().toString())
                && withPatient.findViewById(R.id.order_status_bar).getVisibility() == View.VISIBLE);
        header.performClick();
        Intent details = shadowOf(withPatient).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(order, details.getStringExtra("abstractId"));
        // Each window is destroyed before the next one is opened, because tearDown only destroys
        // the last controller.
        controller.pause().stop().destroy();

        // When opened with is_order_go, the same button finishes the chat instead of opening the
        // order again.
        ChatingActivity fromOrder = open(new Intent(app, ChatingActivity.class).putExtra("is_order_go", true)
                .putExtra("memberId", ChatTestSupport.account(ChatTestSupport.PATIENT, "memberId")).putExtra("abstractId", order));
        fromOrder.findViewById(R.id.header_button).performClick();
        assertTrue(fromOrder.isFinishing());
        controller.pause().stop().destroy();

        ChatingActivity withDoctor = open(withPeer());
        TextView call = withDoctor.findViewById(R.id.header_button);
        // the layout's own word is 电话 too: wait for the partner's type to show the button
        waitFor(() -> call.getVisibility() == View.VISIBLE && "电话".equals(call.getText().toString()));
        call.performClick();
        // While the peer is not in service, tapping the button only shows the not-in-service
        // toast. After inService is seeded, it starts CallActivity with the peer's number and
        // name.
        waitFor(() -> "对方当前不在服务时间".equals(TestSupport.latestToast()));
        assertNull(shadowOf(withDoctor).getNextStartedActivity());
        ServerCalls.seed("{\"accounts\":[{\"mobile\":\"" + PEER + "\",\"inService\":true}]}");
        call.performClick();
        waitFor(() -> shadowOf(withDoctor).peekNextStartedActivity() != null);
        Intent calling = shadowOf(withDoctor).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), calling.getComponent().getClassName());
        assertEquals(PEER, calling.getStringExtra("phone"));
        assertEquals("李医生", calling.getStringExtra("username"));
        controller.pause().stop().destroy();

        // M404 is not a known member, so the message is never acknowledged. The clock is advanced
        // by 29 seconds and then 2 more: not failed at 29, failed by 31, which brackets the
        // 30-second limit.
        ChatingActivity unknown = open(new Intent(app, ChatingActivity.class).putExtra("memberId", "M404"));
        send(unknown, "在吗");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(failed(OlderChat.row(unknown, 0)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(failed(OlderChat.row(unknown, 0)));
    }
}
