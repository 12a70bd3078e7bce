/*
 * Robolectric tests of the friend request list screen. open() seeds the backend with accounts and
 * three requests to the logged-in doctor, opens the screen through the router and builds the
 * activity from the intent the router started. It then waits until the third row is bound. The
 * tests read rows by adapter position through row() and text(). The screen field is shared between
 * open() and tearDown, which destroys the activity and clears the backend after every test so one
 * test's seed cannot reach the next.
 */
package com.fentedor.medidoctorcbd.ui.contacts;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.bean.FriendApplyBean;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The friend requests list, opened by the "friendApplyList" route: the requests sent to the
 * doctor with their state, accepting one from its row, and opening one.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendApplyListActivityTest {

    /**
     * Set only by open(); it stays null when a test fails before building the activity, which is
     * why tearDown checks it.
     */
    private ActivityController<FriendApplyListActivity> screen;

    @After
    public void tearDown() throws Exception {
        if (screen != null) {
            // Takes the activity through pause, stop and destroy so it does not outlive the test.
            screen.pause().stop().destroy();
        }
        // Runs even when open() was never called, so each test starts from an empty backend.
        TeamBackend.cleanUp();
    }

    /** Requests to 王医生: from 李专家 (waiting, newest), 赵医生 (accepted), and an old unanswered one. */
    private FriendApplyListActivity open() throws Exception {
        // A fourth account is added to the shared doctor list, and all three requests go to the
        // first doctor. The first request has no relationShip and the newest time. The second is
        // "on". The third has no relationShip and a time far older than the others, so rows 0, 1
        // and 2 are expected to show waiting, accepted and expired.
        TeamBackend.seed("{\"accounts\":[" + TeamBackend.DOCTORS + ",{\"mobile\":\"13900000004\",\"password\":\"pass1234\","
                + "\"realname\":\"孙医生\",\"doctorType\":1,\"isCertified\":2}],\"friendApplies\":["
                + "{\"from\":\"13900000002\",\"to\":\"13900000001\",\"applyWay\":\"手机号搜索添加\",\"created\":\"2099-01-03 10:00:00\"},"
                + "{\"from\":\"13900000003\",\"to\":\"13900000001\",\"applyWay\":\"扫码添加\",\"relationShip\":\"on\",\"created\":\"2099-01-02 10:00:00\"},"
                + "{\"from\":\"13900000004\",\"to\":\"13900000001\",\"applyWay\":\"扫码添加\",\"created\":\"2020-01-01 10:00:00\"}]}");
        // Logs in as the recipient, so the list holds the requests sent to this account.
        TeamBackend.login("13900000001", "pass1234");
        Routers.open(RuntimeEnvironment.getApplication(), "router://friendApplyList");
        // The intent is taken from what the router started rather than built here, so the route
        // mapping is under test too.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        screen = Robolectric.buildActivity(FriendApplyListActivity.class, intent).setup();
        // Position 2 is the last of the three requests, so once it is bound all rows can be read.
        TestSupport.waitFor(() -> row(2) != null);
        return screen.get();
    }

    private RecyclerView list() {
        return (RecyclerView) screen.get().findViewById(R.id.rv_contacts);
    }

    /** The row of the n-th request (pull-to-refresh is off, so the list has no header row). */
    private View row(int n) {
        // Only attached children are scanned, so a position that is not laid out or not yet loaded
        // gives null, and text() then throws on it.
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            RecyclerView.ViewHolder holder = list.getChildViewHolder(child);
            // Matches on adapter position rather than child index, because the two need not agree
            // once the list rebinds.
            if (holder.getAdapterPosition() == n) {
                return child;
            }
        }
        return null;
    }

    private String text(int n, int id) {
        return ((TextView) row(n).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheRequestsAndAcceptsOneFromItsRow() throws Exception {
        open();
        assertEquals("李专家", text(0, R.id.tv_name));
        assertEquals("手机号搜索添加", text(0, R.id.tv_source));
        assertEquals("接受", text(0, R.id.btn_common));
        assertEquals("赵医生", text(1, R.id.tv_name));
        assertEquals("已添加", text(1, R.id.btn_common));

        // Clicks the button inside row 0, not the row itself, which would open the details
        // instead.
        row(0).findViewById(R.id.btn_common).performClick();
        TestSupport.waitFor(() -> "已添加".equals(text(0, R.id.btn_common)));
        // Checks the stored request, found by its sender's id in "_from", and not only the row
        // label.
        assertEquals("on", TeamBackend.find("friendApplies", "_from", TeamBackend.idOf("13900000002"))
                .get("relationShip").getAsString());
    }

    @Test
    public void finishedRequestsCannotBeAcceptedAgain() throws Exception {
        open();
        // an unanswered request older than a week has timed out
        assertEquals("孙医生", text(2, R.id.tv_name));
        assertEquals("已过期", text(2, R.id.btn_common));
        // Both the expired row and the accepted row must have no listener; only the waiting row 0
        // keeps one.
        assertFalse(row(2).findViewById(R.id.btn_common).hasOnClickListeners());
        assertFalse(row(1).findViewById(R.id.btn_common).hasOnClickListeners());
        assertTrue(row(0).findViewById(R.id.btn_common).hasOnClickListeners());
    }

    @Test
    public void aRequestAcceptedOnItsDetailsShowsAcceptedOnReturn() throws Exception {
        FriendApplyListActivity activity = open();
        // A click on the row opens the details screen and passes the row's bean under
        // "friend_apply".
        row(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FriendDetailsActivity.class.getName(), intent.getComponent().getClassName());
        FriendApplyBean bean = (FriendApplyBean) intent.getSerializableExtra("friend_apply");
        // toRealname carries the requester's name here, not the recipient's.
        assertEquals("李专家", bean.getToRealname());

        // The details screen is built from the list's own intent, so it sees exactly what the list
        // passed.
        ActivityController<FriendDetailsActivity> details = Robolectric.buildActivity(FriendDetailsActivity.class, intent).setup();
        // Accepting here changes the backend, which the list can only show after it reloads.
        details.get().findViewById(R.id.btn_accept).performClick();
        TestSupport.waitFor(() -> "发消息".equals(((TextView) details.get().findViewById(R.id.btn_accept)).getText().toString()));
        // Destroying the details screen first mirrors leaving it before the list gets its result.
        details.pause().stop().destroy();

        // whatever the result, coming back reloads the list
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
        // Row 0 turns to accepted only if the list fetched the requests again after the result.
        TestSupport.waitFor(() -> "已添加".equals(text(0, R.id.btn_common)));
    }
}
