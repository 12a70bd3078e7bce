/*
 * Robolectric tests that drive the patient-invitation screen as a logged-in doctor. Each test
 * seeds the doctor through PatientFixture with a certification level and logs in. It then opens
 * the screen through the router, clicks its controls and checks the latest toast and the fixture's
 * "smsInvites" list, which records every text invitation the server accepted. tearDown logs out,
 * so no test starts with an earlier test's session.
 */
package com.fentedor.medidoctorcbd.ui.invitation;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.bean.InvitationUserBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseInvitationUserBean;
import com.fentedor.medidoctorcbd.ui.patient.MorePatientActivity;
import com.fentedor.medidoctorcbd.ui.patient.PatientFixture;
import com.fentedor.medidoctorcbd.ui.patient.Screens;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inviting patients to sign: by phone number, from the phone's contacts, by sharing, or from the
 * recommended patients. Only a certified doctor may invite by number or share.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

    /**
     * Set fresh in setUp and used by open to route and to read started activities.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Ends the session that open starts, so the next test's seed and login begin from a
        // logged-out state.
        PatientFixture.logout();
    }

    /**
     * The order matters: the fixture is seeded before login, and login comes before routing.
     * Robolectric records an activity start without running it, so the routed intent is taken from
     * the application's queue and the activity is built from it by hand, with its extras intact.
     */
    private InvitationActivity open(int isCertified) throws Exception {
        // The tests pass 2 when sending is allowed and 1 when the doctor is told the certification
        // is under review.
        PatientFixture.seed(isCertified, "");
        PatientFixture.login();
        Routers.open(app, "router://addSignMembers");
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(InvitationActivity.class, intent).setup().get();
    }

    /**
     * Types the number exactly as given, surrounding spaces included, then presses send.
     */
    private static void send(InvitationActivity screen, String phone) {
        ((EditText) screen.findViewById(R.id.edtPhone)).setText(phone);
        screen.findViewById(R.id.btnSend).performClick();
    }

    /**
     * Joins the "tel" field of each recorded invitation with single spaces and trims the trailing
     * one. For example, two invites give "13700000009 13800000001", and an empty array gives "".
     */
    private static String tels(JsonArray invites) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < invites.size(); i++) {
            sb.append(invites.get(i).getAsJsonObject().get("tel").getAsString()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void aNumberOfNoAppUserGetsATextInvitation() throws Exception {
        InvitationActivity screen = open(2);
        // The padded input is expected to be stored as the bare 11 digits, so the screen trims
        // before sending.
        send(screen, " 13700000009 ");
        // The send completes asynchronously, so the test polls for the confirmation toast before
        // it reads the fixture.
        TestSupport.waitFor(() -> "已发送".equals(TestSupport.latestToast()));
        assertEquals("13700000009", tels(PatientFixture.list("smsInvites")));
    }

    @Test
    public void anUncertifiedDoctorIsToldAndNothingIsSent() throws Exception {
        InvitationActivity screen = open(1);
        send(screen, "13700000009");
        TestSupport.waitFor(() -> "您的认证正在审核中，暂不能邀请患者".equals(TestSupport.latestToast()));
        assertEquals(0, PatientFixture.list("smsInvites").size());
    }

    @Test
    public void aShortNumberIsRefusedBeforeAnyRequest() throws Exception {
        InvitationActivity screen = open(2);
        // A 7-digit number is refused locally, so the toast is checked at once, without waiting,
        // and the invite list must still be empty.
        send(screen, "1370000");
        Screens.texts(screen);
        assertEquals("手机号码有误", TestSupport.latestToast());
        assertEquals(0, PatientFixture.list("smsInvites").size());
    }

    @Test
    public void contactsAreSortedIntoAppUsersAndOthers() throws Exception {
        // The rows are {name, number, contact id}. Two numbers carry spaces or dashes. The
        // expected tel "13800000004" shows that the screen strips them before matching numbers
        // against app users.
        PhoneContacts.install(new String[]{"赵六", "138 0000 0004", "1"}, new String[]{"张三", "13800000001", "2"},
                new String[]{"孙八", "137-0000-0008", "3"}, new String[]{"不在", "13600000000", "4"});
        // The permission is granted before opening, so reading contacts needs no permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        InvitationActivity screen = open(2);
        screen.findViewById(R.id.llSms).performClick();
        // Peek, not get, so the intent stays queued for Screens.nextStarted to take.
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = Screens.nextStarted(screen);
        assertEquals(SendInvitationActivity.class.getName(), next.getComponent().getClassName());
        ParseInvitationUserBean found = next.getParcelableExtra("data");
        // app users in contact order, with the contact's name and the sign state
        assertEquals(2, found.getPatientTel().size());
        // 赵六 comes first among app users, following contact order. Its tel shows the normalised
        // number.
        InvitationUserBean zhao = found.getPatientTel().get(0);
        assertEquals("赵六", zhao.getName());
        assertEquals("13800000004", zhao.getTel());
        assertEquals(2, zhao.getStatus());
        assertEquals(3, found.getPatientTel().get(1).getStatus());
        assertEquals(2, found.getNonPatgientTel().size());
        assertEquals("孙八", found.getNonPatgientTel().get(0).getName());
        assertEquals("S", found.getNonPatgientTel().get(0).getSortLetters());
    }

    @Test
    public void sharingFetchesTheInvitationAndReportsItShared() throws Exception {
        InvitationActivity screen = open(2);
        screen.findViewById(R.id.llWechat).performClick();
        TestSupport.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theRecommendedPatientsOpen() throws Exception {
        InvitationActivity screen = open(2);
        screen.findViewById(R.id.llRecommendPatient).performClick();
        assertEquals(MorePatientActivity.class.getName(), Screens.nextStarted(screen).getComponent().getClassName());
        // Null here means the click started exactly one activity, which nextStarted has already
        // taken.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
