/*
 * Robolectric tests for the screen that lists phone contacts in two tabs. setUp reaches that
 * screen through the real path. It installs five contacts, grants the contacts permission, seeds
 * the fixture and logs in. It then opens the invitation screen, taps its SMS entry, waits for the
 * next start and builds that activity from the intent. Tests find each tab's view through its
 * fragment type. They read sent invitations from the fixture's "smsInvites" list and sign state
 * from its relations. tearDown logs out.
 */
package com.fentedor.medidoctorcbd.ui.invitation;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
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

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contacts found on the phone, in two tabs: app users get a sign invitation one by one,
 * others a text invitation, several at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class SendInvitationTest {

    /**
     * Built anew in setUp for each test.
     */
    private SendInvitationActivity screen;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The tests show 赵六 and 张三 landing in the app-user tab, and 孙八, 周九 and 吴十 in the other
        // tab.
        PhoneContacts.install(new String[]{"赵六", "13800000004", "1"}, new String[]{"张三", "13800000001", "2"},
                new String[]{"孙八", "13700000008", "3"}, new String[]{"周九", "13700000009", "4"},
                new String[]{"吴十", "13700000010", "5"});
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        PatientFixture.seed();
        PatientFixture.login();
        Routers.open(app, "router://addSignMembers");
        InvitationActivity invitation = Robolectric.buildActivity(InvitationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        invitation.findViewById(R.id.llSms).performClick();
        // The send screen is not started during the click itself, so the test polls until an
        // intent is queued, then consumes it.
        TestSupport.waitFor(() -> shadowOf(invitation).peekNextStartedActivity() != null);
        screen = Robolectric.buildActivity(SendInvitationActivity.class, Screens.nextStarted(invitation)).setup().get();
    }

    @After
    public void tearDown() {
        PatientFixture.logout();
    }

    /**
     * Index 0 means the app-user fragment and 1 the other-contacts fragment, whatever order the
     * manager lists them in. Any other index, or a missing fragment, throws AssertionError.
     */
    private View tab(int i) {
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (i == 0 && f instanceof FentedorPatientFragment || i == 1 && f instanceof NotFentedorPatientFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + i);
    }

    private static JsonArray invites() throws Exception {
        // The list is read anew on each call, so waitFor can watch it grow.
        return PatientFixture.list("smsInvites");
    }

    @Test
    public void anAppUserGetsASignInvitation() throws Exception {
        assertEquals("医+用户", Screens.texts(screen).get(1));
        List<String> users = Screens.texts(tab(0));
        assertTrue(users.contains("赵六"));
        assertFalse(users.contains("孙八"));
        // Screens.row walks up from the name's view to its list row, and the row's own sign button
        // is looked up there.
        Button zhang = Screens.row(Screens.withText(tab(0), "张三")).findViewById(R.id.btnSign);
        assertEquals("已签约", zhang.getText().toString());
        assertFalse(zhang.isEnabled());

        Button zhao = Screens.row(Screens.withText(tab(0), "赵六")).findViewById(R.id.btnSign);
        assertEquals("签约", zhao.getText().toString());
        zhao.performClick();
        // The row is looked up again on each poll rather than kept, so the button is found even if
        // the list rebinds its rows after the answer.
        TestSupport.waitFor(() -> "已邀约".equals(((Button) Screens.row(Screens.withText(tab(0), "赵六"))
                .findViewById(R.id.btnSign)).getText().toString()));
        assertEquals("已发送", TestSupport.latestToast());
        // The fixture's relation now holds sign status 1 for this patient and doctor, which shows
        // the invitation reached the server.
        assertEquals(1, PatientFixture.relation("P4", PatientFixture.DOCTOR).get("signStatus").getAsInt());
    }

    @Test
    public void chosenContactsGetATextInvitationAndAreLockedAfter() throws Exception {
        View others = tab(1);
        TextView tip = others.findViewById(R.id.tvTip);
        // The tip counts chosen contacts against a cap of 50.
        assertEquals("已选择0/50位好友", tip.getText().toString());
        Screens.row(Screens.withText(others, "孙八")).findViewById(R.id.llSelect).performClick();
        Screens.row(Screens.withText(others, "周九")).findViewById(R.id.llSelect).performClick();
        assertEquals("已选择2/50位好友", tip.getText().toString());

        others.findViewById(R.id.btnInvite).performClick();
        // Both chosen contacts go in one request, so the list reaches exactly 2.
        TestSupport.waitFor(() -> invites().size() == 2);
        // the answer of whetherSendSMS locks the invited rows
        TestSupport.waitFor(() -> !Screens.row(Screens.withText(others, "孙八")).findViewById(R.id.llSelect).isEnabled());
        assertFalse(Screens.row(Screens.withText(others, "周九")).findViewById(R.id.llSelect).isEnabled());
        // 吴十 was not chosen, so its row stays selectable.
        assertTrue(Screens.row(Screens.withText(others, "吴十")).findViewById(R.id.llSelect).isEnabled());
    }

    @Test
    public void batchSelectChoosesEveryoneNotYetInvitedAndPressingAgainClears() {
        View others = tab(1);
        TextView tip = others.findViewById(R.id.tvTip);
        others.findViewById(R.id.btnSelect).performClick();
        // The first press chooses all three uninvited contacts. Pressing again clears the choice
        // back to 0.
        assertEquals("已选择3/50位好友", tip.getText().toString());
        others.findViewById(R.id.btnSelect).performClick();
        assertEquals("已选择0/50位好友", tip.getText().toString());
    }

    @Test
    public void invitingWithNoneChosenSendsNothing() throws Exception {
        tab(1).findViewById(R.id.btnInvite).performClick();
        Screens.texts(screen);
        // With nothing chosen, pressing invite records no invitation.
        assertEquals(0, invites().size());
    }

    @Test
    public void otherContactsAreSortedByPinyin() {
        View others = tab(1);
        // Names are read in display order, so their index gives their position in the list.
        List<String> names = Screens.texts(others.findViewById(R.id.xRecyclerView));
        // sorted by pinyin under letter headers: S 孙八, W 吴十, Z 周九
        assertTrue(names.indexOf("孙八") < names.indexOf("吴十"));
        assertTrue(names.indexOf("吴十") < names.indexOf("周九"));
    }
}
