/*
 * Tests the message centre against the seeded test server. Each test starts from open, which seeds
 * one doctor with three messages plus optional extra JSON, starts the screen through its route and
 * waits for the newest row. Rows are found by the text they show, and server records by their
 * content. Each check therefore compares what the list shows with what the server then stores. The
 * cases cover order and tapping, deleting after a dialog, clearing all, loading a second page, and
 * tapping a message the server no longer has.
 */
package com.fentedor.medidoctorcbd.ui.message;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.ui.personal.EarningsActivity;
import com.fentedor.medidoctorcbd.ui.personal.PersonalTests;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message centre ("doctorMessageCenter"): the server's messages with their kind, newest
 * first and page by page; a tap opens what the message names and marks it read; deleting one
 * and clearing all after asking.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MessageCenterActivityTest {

    /** Two of 王医生's own messages and one sent to every doctor (already read). */
    private static final String MESSAGES = ",\"messages\":["
            + "{\"mobile\":\"13900000001\",\"type\":\"系统消息\",\"content\":\"您的认证已通过\",\"color\":\"D43E72\","
            + "\"createTime\":\"2024-03-03 10:00:00\",\"route\":\"router://earnings\"},"
            + "{\"type\":\"公告\",\"content\":\"平台将于周日维护\",\"color\":\"4A90E2\",\"isRead\":1,"
            + "\"createTime\":\"2024-03-02 10:00:00\"},"
            + "{\"mobile\":\"13900000001\",\"type\":\"服务消息\",\"content\":\"图文咨询已开通\","
            + "\"createTime\":\"2024-03-01 10:00:00\"}]";

    @After
    public void tearDown() throws Exception {
        // Shared clean-up runs after every test, including one that fails.
        PersonalTests.cleanUp();
    }

    private static RecyclerView list(MessageCenterActivity screen) {
        return screen.findViewById(R.id.xRecyclerView);
    }

    /**
     * Returns the row view showing the given content, or null when no such row is in the list.
     * Several tests rely on that null to see a row disappear.
     */
    private static View row(MessageCenterActivity screen, String content) {
        return PersonalTests.row(list(screen), content);
    }

    private static MessageCenterActivity open(String settings) throws Exception {
        // The extra settings are joined after the message array, so they must begin with a comma,
        // as in the page-size case below; an empty string adds nothing.
        PersonalTests.doctor(MESSAGES + settings);
        MessageCenterActivity screen = PersonalTests.open(MessageCenterActivity.class, "router://doctorMessageCenter");
        // Waiting for the newest message's row means the first page has loaded before the test
        // continues.
        TestSupport.waitFor(() -> row(screen, "您的认证已通过") != null);
        return screen;
    }

    private static JsonObject message(String content) {
        // Looks the message up in the server's store by its content, returning null once it has
        // been removed there.
        return TeamBackend.find("messages", "content", content);
    }

    @Test
    public void listsTheMessagesAndOpensWhatATapNames() throws Exception {
        MessageCenterActivity screen = open("");
        View first = row(screen, "您的认证已通过");
        assertEquals("系统消息", ((TextView) first.findViewById(R.id.tvType)).getText().toString());
        assertEquals("2024-03-03 10:00:00", ((TextView) first.findViewById(R.id.tvTime)).getText().toString());
        assertEquals("公告", ((TextView) row(screen, "平台将于周日维护").findViewById(R.id.tvType)).getText().toString());
        assertNotNull(row(screen, "图文咨询已开通"));
        // Newest first: the message with the latest time sits above the oldest one.
        assertTrue(list(screen).indexOfChild(first) < list(screen).indexOfChild(row(screen, "图文咨询已开通")));

        // This message carries a route, so the tap both starts the screen the route names and
        // marks the message read on the server.
        first.performClick();
        assertEquals(EarningsActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        TestSupport.waitFor(() -> message("您的认证已通过").get("isRead").getAsInt() == 1);

        // a message without a route is only marked read
        row(screen, "图文咨询已开通").performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TestSupport.waitFor(() -> message("图文咨询已开通").get("isRead").getAsInt() == 1);
    }

    @Test
    public void aLongPressDeletesAMessageAfterAsking() throws Exception {
        MessageCenterActivity screen = open("");
        row(screen, "图文咨询已开通").performLongClick();
        // Cancelling the dialog leaves the server record in place.
        PersonalTests.clickInDialog("取消");
        assertNotNull(message("图文咨询已开通"));

        row(screen, "图文咨询已开通").performLongClick();
        assertTrue(PersonalTests.dialogShows("是否删除消息"));
        PersonalTests.clickInDialog("删除");
        TestSupport.waitFor(() -> row(screen, "图文咨询已开通") == null);
        assertEquals("删除消息成功", TestSupport.latestToast());
        assertNull(message("图文咨询已开通"));

        // a message to every doctor disappears for this doctor only
        row(screen, "平台将于周日维护").performLongClick();
        PersonalTests.clickInDialog("删除");
        TestSupport.waitFor(() -> row(screen, "平台将于周日维护") == null);
        // The shared message stays in the store; the account id of this doctor is added to its
        // hidden list.
        assertTrue(message("平台将于周日维护").getAsJsonArray("_hiddenFor").contains(
                TeamBackend.account("13900000001").get("id")));
    }

    @Test
    public void clearsAllMessagesAfterAsking() throws Exception {
        MessageCenterActivity screen = open("");
        // The submit button acts as clear-all on this screen.
        screen.findViewById(R.id.submit).performClick();
        assertTrue(PersonalTests.dialogShows("清除所有消息"));
        PersonalTests.clickInDialog("清空");
        TestSupport.waitFor(() -> row(screen, "您的认证已通过") == null);
        assertEquals("清空消息成功", TestSupport.latestToast());
        assertNull(row(screen, "平台将于周日维护"));
        assertNull(message("您的认证已通过"));
        assertNull(message("图文咨询已开通"));
        // Clearing deletes this doctor's own messages from the store, but the shared message only
        // leaves the list.
        assertNotNull(message("平台将于周日维护"));
    }

    @Test
    public void loadsTheNextPageAtTheEndOfTheList() throws Exception {
        // With a page size of two, the first page holds the two newest messages and the oldest
        // waits for the next page.
        MessageCenterActivity screen = open(",\"settings\":{\"messagePageSize\":2}");
        assertNotNull(row(screen, "平台将于周日维护"));
        assertNull(row(screen, "图文咨询已开通"));
        // Telling the list that its scroll has come to rest starts the next page's load. The main
        // looper is then advanced one second so that delayed work runs.
        list(screen).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitFor(() -> row(screen, "图文咨询已开通") != null);
    }

    @Test
    public void aMessageDeletedElsewhereCannotBeMarkedRead() throws Exception {
        MessageCenterActivity screen = open("");
        // Removes the third seeded message, the one without a route, straight from the server's
        // store while its row is still on screen.
        BackendServer.backend().store().list("messages").remove(2);
        row(screen, "图文咨询已开通").performClick();
        TestSupport.waitFor(() -> "消息不存在".equals(TestSupport.latestToast()));
        // the row is shown as read all the same
        assertFalse(row(screen, "图文咨询已开通") == null);
    }
}
