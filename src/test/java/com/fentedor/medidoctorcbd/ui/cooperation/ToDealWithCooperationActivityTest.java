/*
 * Robolectric tests that drive the received-cooperation screen through the router. Each test seeds
 * the fake team backend with one application from 13900000001 to 13900000002 and logs in as the
 * receiver. It then opens the route and waits for the screen's asynchronous load. Finally it
 * clicks, and checks the application's stored status and both doctors' teams in the backend. The
 * shared `screen` controller lets tearDown close whatever was opened, and TeamBackend.cleanUp runs
 * after every test so seeded data does not leak into the next one.
 */
package com.fentedor.medidoctorcbd.ui.cooperation;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.ui.doctorinfo.DoctorDetailsActivity;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
 * A received cooperation request, opened by the "signApplyAccept" route: its details, accepting
 * or refusing it, and a request that was already answered.
 */
@RunWith(RobolectricTestRunner.class)
public class ToDealWithCooperationActivityTest {

    /**
     * Controller of the most recently opened screen. open() overwrites it, so a test that opens
     * the screen twice must destroy the first one itself, or tearDown only closes the second.
     */
    private ActivityController<ToDealWithCooperationActivity> screen;

    @After
    public void tearDown() throws Exception {
        if (screen != null) {
            // Runs the lifecycle down in Android's order; a test that never opened a screen leaves
            // this null.
            screen.pause().stop().destroy();
        }
        TeamBackend.cleanUp();
    }

    /** 王医生 (GP) has asked 李专家, who is logged in. Returns the application's id. */
    private static String seed() throws Exception {
        // The returned object holds the generated ids per seeded collection, in seed order.
        JsonObject ids = TeamBackend.seed("{\"accounts\":[" + TeamBackend.DOCTORS + "],\"cooperationApplies\":"
                + "[{\"from\":\"13900000001\",\"to\":\"13900000002\",\"applyInfo\":\"希望与您合作管理慢病患者\"}]}");
        TeamBackend.login("13900000002", "pass1234");
        // Index 0 is the only application seeded above.
        return ids.getAsJsonArray("cooperationApplies").get(0).getAsString();
    }

    private ToDealWithCooperationActivity open(String route) throws Exception {
        // Routers.open only records the start request on the shadow application. The intent is
        // taken from there so the route's query parameters reach the activity as extras, and
        // setup() then runs create, start and resume.
        Routers.open(RuntimeEnvironment.getApplication(), route);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        screen = Robolectric.buildActivity(ToDealWithCooperationActivity.class, intent).setup();
        return screen.get();
    }

    private static String text(ToDealWithCooperationActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean inTeam(String ofMobile, String memberMobile) {
        JsonArray team = TeamBackend.account(ofMobile).getAsJsonArray("_team");
        // A plain substring search of the team's JSON text; an account without a "_team" array
        // counts as having no team.
        return team != null && team.toString().contains(memberMobile);
    }

    @Test
    public void acceptingTheRequestJoinsTheTwoTeams() throws Exception {
        String applyId = seed();
        ToDealWithCooperationActivity activity = open("router://signApplyAccept?applyId=" + applyId
                + "&doctorId=" + TeamBackend.idOf("13900000001"));
        // The name is filled only after the details request is answered, so asserting right after
        // open() would read empty text.
        TestSupport.waitFor(() -> "王医生".equals(text(activity, R.id.tvName)));
        assertEquals("申请合作", text(activity, R.id.titlebar_navigation_title));
        assertEquals("全科医生", text(activity, R.id.btnDocType));
        assertEquals("主治医师", text(activity, R.id.tvDocTitle));
        assertEquals("城东卫生院", text(activity, R.id.tvHospital));
        assertEquals("希望与您合作管理慢病患者", text(activity, R.id.tvDescribe));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llService).getVisibility());

        activity.findViewById(R.id.btnAccept).performClick();
        TestSupport.waitFor(activity::isFinishing);
        // Accepting stores status 1, and 86–87 check the membership in both directions.
        assertEquals(1, TeamBackend.find("cooperationApplies", "id", applyId).get("status").getAsInt());
        assertTrue(inTeam("13900000001", "13900000002"));
        assertTrue(inTeam("13900000002", "13900000001"));
    }

    @Test
    public void refusingTheRequestLeavesTheTeamsAsTheyWere() throws Exception {
        String applyId = seed();
        // This route carries only doctorId, yet the test expects the refusal to reach the seeded
        // application.
        ToDealWithCooperationActivity activity = open("router://signApplyAccept?doctorId=" + TeamBackend.idOf("13900000001"));
        TestSupport.waitFor(() -> activity.findViewById(R.id.llService).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.btnRefuse).performClick();
        TestSupport.waitFor(activity::isFinishing);
        // Refusing stores status 2 and adds no team membership.
        assertEquals(2, TeamBackend.find("cooperationApplies", "id", applyId).get("status").getAsInt());
        assertFalse(inTeam("13900000002", "13900000001"));
    }

    @Test
    public void anAnsweredRequestOffersNoButtonsButLinksToTheDoctor() throws Exception {
        String applyId = seed();
        String route = "router://signApplyAccept?applyId=" + applyId + "&doctorId=" + TeamBackend.idOf("13900000001");
        ToDealWithCooperationActivity first = open(route);
        TestSupport.waitFor(() -> first.findViewById(R.id.llService).getVisibility() == View.VISIBLE);
        first.findViewById(R.id.btnAccept).performClick();
        TestSupport.waitFor(first::isFinishing);
        // Destroys the first screen here because the next open() replaces `screen`, and tearDown
        // would never close this one.
        screen.pause().stop().destroy();

        ToDealWithCooperationActivity again = open(route);
        TestSupport.waitFor(() -> "王医生".equals(text(again, R.id.tvName)));
        // Once the application is answered, the accept/refuse area stays hidden.
        assertEquals(View.GONE, again.findViewById(R.id.llService).getVisibility());
        // The dots open the requesting doctor's details, with his id passed as "doctorId".
        again.findViewById(R.id.llDots).performClick();
        Intent details = shadowOf(again).getNextStartedActivity();
        assertEquals(DoctorDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(TeamBackend.idOf("13900000001"), details.getStringExtra("doctorId"));
    }

    @Test
    public void anUnknownRequestShowsTheServersMessage() throws Exception {
        seed();
        // CA9999 is not a seeded id, and no doctorId is given, so the server answers with an error
        // message.
        ToDealWithCooperationActivity activity = open("router://signApplyAccept?applyId=CA9999");
        TestSupport.waitFor(() -> "申请不存在".equals(TestSupport.latestToast()));
        // On failure the buttons stay hidden and the name is never filled.
        assertEquals(View.GONE, activity.findViewById(R.id.llService).getVisibility());
        assertEquals("", text(activity, R.id.tvName));
    }
}
