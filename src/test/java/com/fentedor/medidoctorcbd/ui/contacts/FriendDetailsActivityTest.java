/*
 * Robolectric tests of the friend details screen in its two entry modes. scan() opens it through
 * the router with a phone number and a user type. fromList() builds the intent directly with a
 * FriendApplyBean, as the request list does. seed() fills the backend and logs in as the first
 * doctor. The screen field holds only the latest controller, so a test that opens a second screen
 * destroys the first one itself, and tearDown destroys whatever is left.
 */
package com.fentedor.medidoctorcbd.ui.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.bean.FriendApplyBean;
import com.fentedor.medidoctorcbd.ui.chat.ChattingActivity;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A friend's details: opened by the "friendDetails" route with a scanned phone number, where the
 * user is looked up and can be added, or from the requests list, where a request is accepted or
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendDetailsActivityTest {

    private ActivityController<FriendDetailsActivity> screen;

    @After
    public void tearDown() throws Exception {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        TeamBackend.cleanUp();
    }

    /**
     * applies is spliced into a JSON array, so "" gives no requests and several requests must be
     * joined with commas.
     */
    private static JsonObject seed(String applies) throws Exception {
        // Returns the ids the backend assigned, which tests use to find requests by "id".
        JsonObject ids = TeamBackend.seed("{\"accounts\":[" + TeamBackend.DOCTORS + "],\"friendApplies\":[" + applies + "]}");
        TeamBackend.login("13900000001", "pass1234");
        return ids;
    }

    private FriendDetailsActivity scan(String phone) {
        // The phone and user type travel as query parameters of the route.
        Routers.open(RuntimeEnvironment.getApplication(), "router://friendDetails?phone=" + phone + "&userType=DOCTOR");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        screen = Robolectric.buildActivity(FriendDetailsActivity.class, intent).setup();
        return screen.get();
    }

    /** Opens the screen as the requests list does, with the list's bean of the n-th request. */
    private FriendDetailsActivity fromList(String id, String relationShip) {
        // Only the fields the screen needs are set: the request id, its state, and the requesting
        // account as toId and toRealname, as in the bean the list passes.
        FriendApplyBean bean = new FriendApplyBean();
        bean.setId(id);
        bean.setRelationShip(relationShip);
        bean.setToId(TeamBackend.idOf("13900000002"));
        bean.setToRealname("李专家");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendDetailsActivity.class);
        // The extra key must match the one the list uses, "friend_apply".
        intent.putExtra("friend_apply", bean);
        screen = Robolectric.buildActivity(FriendDetailsActivity.class, intent).setup();
        return screen.get();
    }

    private static String text(FriendDetailsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aScannedDoctorIsShownAndAddedAsFriend() throws Exception {
        // No requests are seeded, so the scanned doctor has no relation to the user and the screen
        // offers to add them.
        seed("");
        FriendDetailsActivity activity = scan("13900000003");
        TestSupport.waitFor(() -> "赵医生".equals(text(activity, R.id.tv_name)));
        assertEquals("详细资料", text(activity, R.id.titlebar_navigation_title));
        assertEquals("加为好友", text(activity, R.id.btn_accept));
        // The refuse button is hidden when adding, since there is no request to refuse.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_refused).getVisibility());

        activity.findViewById(R.id.btn_accept).performClick();
        // The toast is the only sign that the asynchronous send finished.
        TestSupport.waitFor(() -> "好友申请已发送".equals(TestSupport.latestToast()));
        // The new request is found by its recipient's id. It must come from the logged-in doctor,
        // be in state "apply", carry the scan way, and hold the route's user type in "to".
        JsonObject sent = TeamBackend.find("friendApplies", "_to", TeamBackend.idOf("13900000003"));
        assertEquals(TeamBackend.idOf("13900000001"), sent.get("_from").getAsString());
        assertEquals("apply", sent.get("relationShip").getAsString());
        assertEquals("扫码添加", sent.get("applyWay").getAsString());
        assertEquals("DOCTOR", sent.get("to").getAsString());
    }

    @Test
    public void aScanShowsWhatTheRelationAllows() throws Exception {
        // One accepted request from the second doctor to the first makes the two friends.
        seed("{\"from\":\"13900000002\",\"to\":\"13900000001\",\"relationShip\":\"on\"}");
        // oneself: no buttons
        FriendDetailsActivity me = scan("13900000001");
        TestSupport.waitFor(() -> "王医生".equals(text(me, R.id.tv_name)));
        // On one's own profile the main button is hidden.
        assertEquals(View.GONE, me.findViewById(R.id.btn_accept).getVisibility());
        // Destroyed before the next scan overwrites the screen field, which tearDown alone would
        // never destroy.
        screen.pause().stop().destroy();

        // a friend: send a message, which opens the chat of the pair and closes this screen
        FriendDetailsActivity friend = scan("13900000002");
        TestSupport.waitFor(() -> "李专家".equals(text(friend, R.id.tv_name)));
        assertEquals("发消息", text(friend, R.id.btn_accept));
        friend.findViewById(R.id.btn_accept).performClick();
        Intent chat = shadowOf(friend).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        // The chat must be opened for the session stored on the pair's request.
        String session = TeamBackend.find("friendApplies", "_from", TeamBackend.idOf("13900000002")).get("sessionId").getAsString();
        assertEquals(session, chat.getStringExtra("sessionId"));
        // Opening the chat also closes the details screen.
        assertTrue(friend.isFinishing());
    }

    @Test
    public void aRequestFromTheListIsAcceptedOrRefused() throws Exception {
        // Two waiting requests go to the logged-in doctor, and the returned id array follows seed
        // order.
        JsonObject ids = seed("{\"from\":\"13900000002\",\"to\":\"13900000001\"},"
                + "{\"from\":\"13900000003\",\"to\":\"13900000001\"}");
        String fromLi = ids.getAsJsonArray("friendApplies").get(0).getAsString();
        String fromZhao = ids.getAsJsonArray("friendApplies").get(1).getAsString();

        // A request in state "apply" shows both accept and refuse.
        FriendDetailsActivity accept = fromList(fromLi, "apply");
        assertEquals("通过验证", text(accept, R.id.btn_accept));
        assertEquals("拒绝", text(accept, R.id.btn_refused));
        accept.findViewById(R.id.btn_accept).performClick();
        // accepted: the screen turns into "send message"
        TestSupport.waitFor(() -> "发消息".equals(text(accept, R.id.btn_accept)));
        assertEquals(View.GONE, accept.findViewById(R.id.btn_refused).getVisibility());
        // The stored state becomes "on" after accepting.
        assertEquals("on", TeamBackend.find("friendApplies", "id", fromLi).get("relationShip").getAsString());
        // Destroyed before fromList replaces the screen field.
        screen.pause().stop().destroy();

        FriendDetailsActivity refuse = fromList(fromZhao, "apply");
        refuse.findViewById(R.id.btn_refused).performClick();
        // Refusing closes the screen, so the test waits on isFinishing rather than on a label.
        TestSupport.waitFor(refuse::isFinishing);
        // A refused request is stored with state "break".
        assertEquals("break", TeamBackend.find("friendApplies", "id", fromZhao).get("relationShip").getAsString());
    }

    @Test
    public void anUnknownPhoneShowsTheServersMessage() throws Exception {
        seed("");
        // This number belongs to no seeded account, so the lookup fails.
        FriendDetailsActivity activity = scan("13900000009");
        TestSupport.waitFor(() -> "未找到该用户".equals(TestSupport.latestToast()));
        // Nothing from the failed lookup is shown: the name stays empty and no action is offered.
        assertEquals("", text(activity, R.id.tv_name));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_accept).getVisibility());
    }
}
