/*
 * Robolectric tests of the doctor card screen. Each test seeds the chat backend, signs the doctor
 * in, opens the memberDetail route for the peer and waits for the card to show his name. One test
 * checks the card's labels and follows the text button into a one-to-one chat. The other follows
 * the video button into the call screen and has the peer reject the call. freshChat runs before
 * and after every test, so no chat state carries from one test to the next.
 */
package com.fentedor.medidoctorcbd.ui.chat;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fentedor.chat.helper.AVChatActivity;
import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.fentedor.medidoctorcbd.TestSupport.waitFor;
import static com.fentedor.medidoctorcbd.ui.chat.ChatTestSupport.DOCTOR;
import static com.fentedor.medidoctorcbd.ui.chat.ChatTestSupport.PEER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A doctor's card ("memberDetail"): his details from the server, a chat with him, and a video
 * call to the video account the server gives for him.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatUserInfoActivityTest {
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

    /**
     * Returns the card only once the name loaded from the server is on screen, so callers can read
     * the other fields without waiting again.
     */
    private ChatUserInfoActivity open(String mobile) throws Exception {
        // Seeding and signing in must come before the route opens, because the card asks the
        // server for the doctor's details as soon as it starts.
        ChatTestSupport.seed(null);
        ChatTestSupport.pageSignIn(app, DOCTOR);
        Routers.open(app, "router://memberDetail?memberId=" + ChatTestSupport.account(mobile, "memberId"));
        // Routers.open only records an intent on the application under Robolectric. The card is
        // built from that intent here, so the memberId query reaches it as the route set it.
        ChatUserInfoActivity card = ChatTestSupport.start(ChatUserInfoActivity.class, shadowOf(app).getNextStartedActivity());
        waitFor(() -> "李医生".equals(((TextView) card.findViewById(R.id.tvName)).getText().toString()));
        return card;
    }

    @Test
    public void theCardShowsTheDoctorAndOpensAChatWithHim() throws Exception {
        ChatUserInfoActivity card = open(PEER);
        assertEquals("副主任医师", ((TextView) card.findViewById(R.id.tvDocTitle)).getText().toString());
        assertEquals("省人民医院", ((TextView) card.findViewById(R.id.tvHospital)).getText().toString());
        assertEquals("专科医生", ((TextView) card.findViewById(R.id.btnDocType)).getText().toString());
        assertEquals("视频通话", ((TextView) card.findViewById(R.id.btnSendVoice)).getText().toString());

        card.findViewById(R.id.btnSendText).performClick();
        // Handing over to the chat finishes the card itself.
        assertTrue(card.isFinishing());
        ChattingActivity chat = ChatTestSupport.start(ChattingActivity.class, shadowOf(card).getNextStartedActivity());
        waitFor(() -> "李医生".equals(((TextView) chat.findViewById(R.id.titlebar_navigation_title)).getText().toString()));
        String session = chat.getIntent().getStringExtra("sessionId");
        // The session the chat was given must be a single-type group on the server, not a
        // many-member group.
        assertEquals("single", ChatTestSupport.find("chatGroups", "id", session).get("groupType").getAsString());
    }

    @Test
    public void aVideoCallGoesToHisVideoAccountAndEndsWhenHeRejectsIt() throws Exception {
        ChatUserInfoActivity card = open(PEER);
        card.findViewById(R.id.btnSendVoice).performClick();
        Intent next = shadowOf(card).getNextStartedActivity();
        AVChatActivity call = ChatTestSupport.start(AVChatActivity.class, next);
        // the server's video account for him, called by video
        assertTrue(ChatTestSupport.account(PEER, "nimAccount").startsWith("nim_"));
        // The call screen shows the callee as the video account string itself, which the assertion
        // above checks starts with nim_.
        assertNotNull(Screens.withText(call.getWindow().getDecorView(), ChatTestSupport.account(PEER, "nimAccount")));
        assertNotNull(Screens.withText(call.getWindow().getDecorView(), "视频通话"));
        assertNotNull(Screens.withText(call.getWindow().getDecorView(), "等待对方接听…"));

        // The rejection is fed through the SDK singleton, and the call screen reacts as if the
        // callee had said no.
        AVChatManager.getInstance().calleeAck(AVChatEventType.CALLEE_ACK_REJECT);
        assertNotNull(Screens.withText(call.getWindow().getDecorView(), "对方已拒绝"));
        // The rejection text is shown first and the screen closes only after a delay, so the main
        // looper is advanced one second before checking that it is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(call.isFinishing());
    }
}
