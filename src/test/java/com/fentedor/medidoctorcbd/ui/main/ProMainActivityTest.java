/*
 * Checks the other-platform main screen in Robolectric against the seeded test server. setUp
 * resets the server to one certified account with one message for that account, logs in and saves
 * the signed-in flag. open then saves a page address and starts the screen through its route. The
 * test checks that the web view loads that address and waits for the message button to switch to
 * its unread icon. It then empties the started-activity queue and checks which activity each
 * button starts.
 */
package com.fentedor.medidoctorcbd.ui.main;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.ui.message.MessageCenterActivity;
import com.fentedor.medidoctorcbd.ui.personal.PersonalCenterActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The other platform's main screen shows the page the login stored, marks unread messages on its
 * message button and opens the personal and message centres.
 */
@RunWith(RobolectricTestRunner.class)
public class ProMainActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The seed asks for a reset before adding its data, so accounts and messages from other
        // tests are not present. The single message is addressed to the account that logs in next,
        // and it is what the unread icon later reflects.
        ServerCalls.seed("{\"reset\":true,\"accounts\":[{\"mobile\":\"13900000005\",\"password\":\"pro123\","
                + "\"realname\":\"周医生\",\"doctorType\":1,\"isCertified\":2}],"
                + "\"messages\":[{\"mobile\":\"13900000005\",\"type\":\"通知\",\"content\":\"平台通知\"}]}");
        ServerCalls.login("13900000005", "pro123");
        // Marks the session as signed in within saved preferences, on top of the server login
        // above.
        SharedPrefUtils.saveTempData(app, "is_Login", true);
    }

    private ProMainActivity open(String page) {
        // The address must be saved before the route starts the screen, because the web view's URL
        // checked below is this saved value.
        SharedPrefUtils.saveTempData(app, "other_main_url", page);
        Routers.open(app, "router://proMain");
        // The intent the router fired is taken from the shadow application's queue and used to
        // build the activity, so the screen gets whatever the route put in it.
        return Robolectric.buildActivity(ProMainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsTheStoredPageMarksUnreadMessagesAndOpensBothCentres() throws Exception {
        String page = BackendServer.getBaseUrl() + "/pro/index.html";
        ProMainActivity activity = open(page);
        assertEquals(page, ((WebView) activity.findViewById(R.id.serviceWebView)).getUrl());
        final ImageView message = (ImageView) activity.findViewById(R.id.ivBtnMessage);
        // The unread mark depends on a server reply, so the drawable's source resource is polled
        // rather than checked once.
        TestSupport.waitFor(() -> shadowOf(message.getDrawable()).getCreatedFromResId() == R.drawable.ic_have_message_svg);
        // Each call to getNextStartedActivity removes the intent it returns, so looping until null
        // empties the queue. The two reads after the clicks then see only the activities those
        // clicks start.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop the screens started so far
        }

        activity.findViewById(R.id.ivBtnPerson).performClick();
        assertEquals(PersonalCenterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        message.performClick();
        assertEquals(MessageCenterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
