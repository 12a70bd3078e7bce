/*
 * Tests when the message service starts, what it connects to and when it is started again. In the
 * first test the doctor signs in and the update check stores the chat address. The service is then
 * built and started, and the test polls until the web socket reports it is connected. It then
 * checks that the backend counted a connection for the doctor and that a 10 000 ms repeating alarm
 * with the clock action was scheduled. Destroying the service while signed in must drop the socket
 * and lead to another start of the same service. The second test checks that the boot broadcast
 * starts the service, and that with the login flag false a destroy starts nothing and sends no
 * broadcast.
 */
package com.fentedor.medidoctorcbd.service;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.bean.UpdateInfo;
import com.fentedor.medidoctorcbd.activity.OlderChat;
import com.fentedor.medidoctorcbd.chat.WebSocketManager;
import com.fentedor.medidoctorcbd.ui.chat.ChatTestSupport;
import com.fentedor.medidoctorcbd.util.BasePresenter;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.util.LoadingHelper2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import backend.ChatArea;

import static com.fentedor.medidoctorcbd.TestSupport.waitFor;
import static com.fentedor.medidoctorcbd.ui.chat.ChatTestSupport.DOCTOR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older message service: started by the main screen after its update check, it connects the
 * chat socket to the address that check stored, ticks an alarm every 10 s, and is started again at boot or when it
 * ends while the doctor is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test begins from OlderChat.fresh() and is closed with OlderChat.end() in tearDown.
        OlderChat.fresh();
    }

    @After
    public void tearDown() {
        OlderChat.end();
    }

    private static boolean isService(Intent intent) {
        // A null intent means nothing was started and counts as false; getComponent is only read
        // after that check.
        return intent != null && intent.getComponent().getClassName().equals(MessageService.class.getName());
    }

    @Test
    public void theServiceConnectsToTheUpdateChecksAddressAndIsRestartedWhenItEnds() throws Exception {
        ChatTestSupport.seed(null);
        OlderChat.signIn(DOCTOR);
        // what the main screen does: its update check stores the chat address, then the service starts
        LoadingHelper2 check = new LoadingHelper2(info -> new BasePresenter(app).setChatUrl(
                JsonParser.parseUpdateInfo(info, new UpdateInfo()).getChatUrl()));
        check.setShowTip(false);
        check.checkUpdate(app);
        waitFor(() -> ChatArea.chatUrl().replace("ws://", "http://").equals(new BasePresenter(app).getChatUrl()));
        // startCommand(0, 1) delivers one start with no flags and start id 1, after onCreate has
        // run.
        ServiceController<MessageService> service = Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
        waitFor(() -> WebSocketManager.getInsance().getWebsocketStatus());
        // At least one connection must have been accepted for the doctor, so a reconnect does not
        // fail the test.
        assertTrue(ChatTestSupport.connections(DOCTOR) >= 1);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The next scheduled alarm must repeat every 10 000 ms, and the saved intent of its
        // PendingIntent must carry the clock action.
        assertEquals(10000L, alarm.interval);
        assertEquals("com.fentedor.doctor.chat.clock", shadowOf(alarm.operation).getSavedIntent().getAction());

        service.destroy(); // killed while signed in: the receiver starts it again
        assertNull(WebSocketManager.getInsance().getWebSocket());
        // Each getNextStartedService call takes one started intent off the queue, so the poll
        // succeeds once the queued start is this service.
        waitFor(() -> isService(shadowOf(app).getNextStartedService()));
    }

    @Test
    public void bootStartsTheServiceAndASignedOutEndIsNotRestarted() throws Exception {
        new MsgPushReceiver().onReceive(app, new Intent("android.intent.action.BOOT_COMPLETED"));
        // The boot broadcast alone must start the service, with no sign-in step before it.
        assertEquals(true, isService(shadowOf(app).getNextStartedService()));

        SharedPrefUtils.saveTempData(app, "is_Login", false);
        Robolectric.buildService(MessageService.class).create().startCommand(0, 1).destroy();
        waitFor(() -> true);
        // With the login flag saved as false, the destroyed service must not be started again and
        // no broadcast may be sent.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(0, shadowOf(app).getBroadcastIntents().size());
    }
}
