/*
 * Tests the doctor-details screen opened by route. Once the doctor's details load, the screen puts
 * one fragment into R.id.drawer_content. For a doctor outside the logged-in doctor's team that is
 * NoCooperationDocFragment, with a profile card and apply button. For a team member it is
 * HaveCooperationDocFragment, with call and chat. The helpers read views from that fragment's view
 * rather than from the activity. seed edits the shared TeamBackend.DOCTORS JSON by text
 * replacement before seeding, and tearDown closes the screen and cleans the backend after each
 * test.
 */
package com.fentedor.medidoctorcbd.ui.doctorinfo;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.ui.call.CallPhoneActivity;
import com.fentedor.medidoctorcbd.ui.chat.ChattingActivity;
import com.fentedor.medidoctorcbd.ui.cooperation.ApplyCooperationActivity;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;
import com.fentedor.medidoctorcbd.widget.toolbar.TitleBarView;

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
 * A doctor's details, opened by the "doctorDetails" route: the profile card and the doctor's
 * team in GP and specialist tabs, or the page of a doctor already in one's team.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorDetailsActivityTest {

    /**
     * Controller of the last opened screen, closed in tearDown.
     */
    private ActivityController<DoctorDetailsActivity> screen;

    @After
    public void tearDown() throws Exception {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        TeamBackend.cleanUp();
    }

    /** 王医生 logged in; 李专家's team is 赵医生; my team is the given mobiles. */
    private static void seed(String myTeam) throws Exception {
        // replaceFirst matches the literal realname text inside DOCTORS. If that text changes, the
        // team and specialty fields are silently not added. myTeam is inserted raw as a JSON
        // array, e.g. "[]" or "[\"13900000002\"]".
        TeamBackend.seed("{\"accounts\":[" + TeamBackend.DOCTORS
                .replaceFirst("\"realname\":\"王医生\"", "\"realname\":\"王医生\",\"team\":" + myTeam)
                .replaceFirst("\"realname\":\"李专家\"", "\"realname\":\"李专家\",\"team\":[\"13900000003\"],"
                        + "\"specialty\":[{\"id\":\"s1\",\"name\":\"高血压\"},{\"id\":\"s2\",\"name\":\"冠心病\"}]")
                + "]}");
        // 王医生 (13900000001) is the logged-in doctor for every test that uses seed.
        TeamBackend.login("13900000001", "pass1234");
    }

    private DoctorDetailsActivity open(String mobile) throws Exception {
        Routers.open(RuntimeEnvironment.getApplication(), "router://doctorDetails?doctorId=" + TeamBackend.idOf(mobile));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        screen = Robolectric.buildActivity(DoctorDetailsActivity.class, intent).setup();
        // The fragment appears only after the details arrive (an unknown doctor leaves it null),
        // so setup() alone is not enough before reading views.
        TestSupport.waitFor(() -> fragment() != null && fragment().getView() != null);
        return screen.get();
    }

    private Fragment fragment() {
        // Returns null until the details load; view() and text() would then throw, so call them
        // only after open() or a wait.
        return screen.get().getSupportFragmentManager().findFragmentById(R.id.drawer_content);
    }

    private View view(int id) {
        return fragment().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private RecyclerView team() {
        return (RecyclerView) view(R.id.xRecyclerView);
    }

    @Test
    public void showsTheDoctorAndHisTeamAndOffersToApply() throws Exception {
        seed("[]");
        DoctorDetailsActivity activity = open("13900000002");
        // 李专家 is not in the seeded empty team, so the screen picks the no-cooperation page.
        assertTrue(fragment() instanceof NoCooperationDocFragment);
        // GP is the default tab, and 李专家's team has exactly one GP, 赵医生.
        TestSupport.waitFor(() -> team().getAdapter().getItemCount() == 1);

        assertEquals("李专家", ((TitleBarView) activity.findViewById(R.id.titleBar)).getNavTitle());
        // the specialist's card is shown (once the page's own details request is answered)
        TestSupport.waitFor(() -> TeamBackend.shows(fragment().getView(), "李专家"));
        // These card fields come from the screen's own details request, hence the wait on the name
        // first.
        assertEquals("主任医师", text(R.id.tvSpTitle));
        assertEquals("心内科", text(R.id.tvSpDepartment));
        assertEquals("市人民医院", text(R.id.tvSpHospital));
        assertEquals("擅长高血压", text(R.id.tvDesc));
        assertEquals(View.VISIBLE, view(R.id.ivSpStatus).getVisibility());
        Button apply = (Button) view(R.id.btnSpCooperation);
        assertEquals("申请合作", apply.getText().toString());
        // The button is enabled because no application to 李专家 exists yet.
        assertTrue(apply.isEnabled());
        assertTrue(((RadioButton) view(R.id.radBtnGp)).isChecked());
        // the team's first doctor, drawn in the horizontal list
        View member = team().getChildAt(0);
        assertEquals("赵医生", ((TextView) member.findViewById(R.id.tvName)).getText().toString());

        // a team member opens his own details
        member.performClick();
        // A team row starts another details screen with that member's id, so the screen can open
        // itself recursively.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoctorDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(TeamBackend.idOf("13900000003"), details.getStringExtra("doctorId"));

        // the button opens the application form for this doctor
        apply.performClick();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplyCooperationActivity.class.getName(), form.getComponent().getClassName());
        // The form receives the shown doctor's id, not the logged-in doctor's.
        assertEquals(TeamBackend.idOf("13900000002"), form.getStringExtra("doctorId"));
    }

    @Test
    public void aDoctorOfMyTeamGetsHisOwnPageWithCallAndChat() throws Exception {
        seed("[\"13900000002\"]");
        DoctorDetailsActivity activity = open("13900000002");
        // 李专家 is now in the team, so the member page is shown and the activity's own title bar is
        // hidden.
        assertTrue(fragment() instanceof HaveCooperationDocFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.titleBar).getVisibility());
        assertEquals("李专家", text(R.id.tvName));
        assertEquals("心内科", text(R.id.tvDepartment));
        // No one has signed with him in the seed, so the count reads 0.
        assertEquals("已签约0人", text(R.id.tvSignNum));
        assertEquals(View.VISIBLE, view(R.id.tvStar).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tvCall).getVisibility());
        TestSupport.waitFor(() -> team().getAdapter().getItemCount() == 1);

        view(R.id.tvChat).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        // Chat is addressed by the account's memberId, which differs from the doctorId used by the
        // route.
        assertEquals(TeamBackend.account("13900000002").get("memberId").getAsString(), chat.getStringExtra("memberId"));
        view(R.id.tvCall).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallPhoneActivity.class.getName(), call.getComponent().getClassName());
        // Calling passes the doctor's mobile number as "phone".
        assertEquals("13900000002", call.getStringExtra("phone"));
        view(R.id.ivBack).performClick();
        // The member page has its own back button in place of the hidden title bar; it finishes
        // the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyTeamTabSaysSo() throws Exception {
        seed("[]");
        open("13900000002");
        TestSupport.waitFor(() -> team().getAdapter().getItemCount() == 1);
        // 李专家's team has no specialist
        ((RadioButton) view(R.id.radBtnSp)).performClick();
        // On a tab with no doctors, the list is hidden and the empty-team message shows instead;
        // switching back restores the list.
        assertEquals(View.GONE, team().getVisibility());
        assertTrue(TeamBackend.shows(fragment().getView(), "该医生暂无合作团队"));
        ((RadioButton) view(R.id.radBtnGp)).performClick();
        assertEquals(View.VISIBLE, team().getVisibility());
    }

    @Test
    public void myOwnDetailsOfferNoApplication() throws Exception {
        seed("[]");
        // Opening one's own id shows the no-cooperation page with a GP card.
        open("13900000001");
        // a GP's card, without the button on one's own page
        TestSupport.waitFor(() -> TeamBackend.shows(fragment().getView(), "王医生"));
        assertEquals(View.VISIBLE, view(R.id.llGpHospital).getVisibility());
        assertEquals("城东卫生院", text(R.id.tvGpHospital));
        // The apply button is hidden on one's own card.
        assertEquals(View.GONE, view(R.id.btnGpCooperation).getVisibility());
    }

    @Test
    public void aWaitingApplicationIsGreyedOut() throws Exception {
        // An application with no status given counts as still waiting, so the button reads "已申请"
        // and is disabled.
        TeamBackend.seed("{\"accounts\":[" + TeamBackend.DOCTORS + "],\"cooperationApplies\":"
                + "[{\"from\":\"13900000001\",\"to\":\"13900000003\",\"applyInfo\":\"希望合作\"}]}");
        TeamBackend.login("13900000001", "pass1234");
        open("13900000003");
        TestSupport.waitFor(() -> TeamBackend.shows(fragment().getView(), "赵医生"));
        Button waiting = (Button) view(R.id.btnGpCooperation);
        assertEquals("已申请", waiting.getText().toString());
        assertFalse(waiting.isEnabled());
    }

    @Test
    public void anUnknownDoctorShowsTheServersMessage() throws Exception {
        seed("[]");
        // D404 is not a seeded id; the server's error is toasted and no fragment is ever added.
        Routers.open(RuntimeEnvironment.getApplication(), "router://doctorDetails?doctorId=D404");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        screen = Robolectric.buildActivity(DoctorDetailsActivity.class, intent).setup();
        TestSupport.waitFor(() -> "医生不存在".equals(TestSupport.latestToast()));
        assertEquals(null, fragment());
    }
}
