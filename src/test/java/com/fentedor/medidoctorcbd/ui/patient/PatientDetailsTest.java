/*
 * Drives the patient details screen end to end against seeded server data. Each test opens the
 * screen through the app router, reads the shown fields and taps controls, then checks the toast,
 * the next started screen or the stored relation read back with PatientFixture.relation. setUp
 * seeds and logs in before every test, and tearDown drops the session cookies, so no test sees
 * another's sign changes or login. The open helper is the shared entry: it routes, turns the
 * recorded intent into a created and resumed activity, and waits until the name field is filled,
 * which shows the details request has been answered.
 */
package com.fentedor.medidoctorcbd.ui.patient;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.rxjava.rxbus.Subscribe;
import com.fentedor.maxim.rxjava.rxbus.annotation.Tag;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.bean.TagBean;
import com.fentedor.medidoctorcbd.ui.webview.NewWebViewActivity;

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
 * A patient's details: data, BMI and labels, and the sign button that invites, or ends a signing.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientDetailsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Routers.open starts activities from this application context, so its shadow records the
        // intent that open reads back.
        app = RuntimeEnvironment.getApplication();
        PatientFixture.seed();
        // Login follows seeding because it needs the doctor account the seed creates.
        PatientFixture.login();
    }

    @After
    public void tearDown() {
        // Removing the cookies from the shared HTTP client keeps the next test from starting
        // already logged in.
        PatientFixture.logout();
    }

    private PatientDetailsActivity open(String route) throws Exception {
        Routers.open(app, route);
        // Robolectric records a started activity instead of launching it; this takes that recorded
        // intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        PatientDetailsActivity screen = Robolectric.buildActivity(PatientDetailsActivity.class, intent).setup().get();
        // The detail fields fill in asynchronously, so asserting before the name is non-empty
        // would read blank views.
        TestSupport.waitFor(() -> ((TextView) screen.findViewById(R.id.tvName)).length() > 0);
        return screen;
    }

    private static String text(PatientDetailsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aPatientWithNoDoctorIsShownAndInvitedToSign() throws Exception {
        PatientDetailsActivity screen = open("router://patientDetails?id=P4&relationType=100");
        assertEquals("赵六", text(screen, R.id.tvName));
        assertEquals("45岁", text(screen, R.id.tvAge));
        assertEquals("杭州市西湖区", text(screen, R.id.tvAddress));
        assertEquals("血压控制", text(screen, R.id.tvCare));
        // 70 kg at 175 cm
        assertEquals("22", text(screen, R.id.tvBMI));
        TextView sign = screen.findViewById(R.id.tvSignStatus);
        assertEquals("签约", sign.getText().toString());

        // P4 is seeded with no doctor relation, so the tap sends an invitation: the button then
        // reads "已邀约" and is disabled, and the stored signStatus becomes 1, the value the seed
        // gives the invited P3.
        sign.performClick();
        TestSupport.waitFor(() -> "已邀约".equals(sign.getText().toString()));
        assertFalse(sign.isEnabled());
        assertEquals("已发送", TestSupport.latestToast());
        assertEquals(1, PatientFixture.relation("P4", PatientFixture.DOCTOR).get("signStatus").getAsInt());
    }

    @Test
    public void aPatientWhoAskedThisDoctorIsSignedAtOnce() throws Exception {
        PatientDetailsActivity screen = open("router://patientDetails?id=P2&relationType=100");
        assertTrue(Screens.texts(screen.findViewById(R.id.tlTag)).contains("糖尿病"));
        // P2 is seeded unsigned (signStatus 0) but with applied set, so one tap signs at once and
        // stores 2, the value the seed gives the signed P1; the expected toast starts with a space
        // and is compared exactly.
        screen.findViewById(R.id.tvSignStatus).performClick();
        TestSupport.waitFor(() -> " 签约成功".equals(TestSupport.latestToast()));
        assertEquals(2, PatientFixture.relation("P2", PatientFixture.DOCTOR).get("signStatus").getAsInt());
    }

    /** Receives what the details screen posts for the patient lists. */
    public static class ListWatcher {
        /**
         * Null until a post with the tag arrives; each later post overwrites it.
         */
        TagBean last;

        /**
         * The annotation alone receives nothing: the instance must also be registered on RxBus, as
         * the ending test does.
         */
        @Subscribe(tags = {@Tag("1003")})
        public void changed(TagBean bean) {
            last = bean;
        }
    }

    @Test
    public void endingASigningClosesTheScreenAndTellsTheLists() throws Exception {
        ListWatcher watcher = new ListWatcher();
        // Registering before the screen opens means the post made when the signing ends cannot be
        // missed.
        RxBus.getDefault().register(watcher);
        try {
            PatientDetailsActivity screen = open("router://patientDetails?id=P1&relationType=100");
            TextView sign = screen.findViewById(R.id.tvSignStatus);
            assertEquals("解除签约", sign.getText().toString());
            sign.performClick();
            // P1 is seeded as signed, so the button offers to end the signing; the screen
            // finishing shows the request has completed.
            TestSupport.waitFor(screen::isFinishing);
            assertEquals("已解除签约", TestSupport.latestToast());
            assertTrue(watcher.last.isChange());
            // 0 is the unsigned value the seed gives P2.
            assertEquals(0, PatientFixture.relation("P1", PatientFixture.DOCTOR).get("signStatus").getAsInt());
        } finally {
            // The default bus outlives the test, so the watcher is removed even when an assertion
            // fails.
            RxBus.getDefault().unRegister(watcher);
        }
    }

    @Test
    public void signButtonStatesFollowTheSigning() throws Exception {
        // 王五 is invited already, 钱七 is signed with another doctor
        PatientDetailsActivity invited = open("router://patientDetails?id=P3&relationType=100");
        // P3 is seeded with signStatus 1, the invited state, so the button is shown but cannot be
        // tapped.
        assertEquals("已邀约", text(invited, R.id.tvSignStatus));
        assertFalse(invited.findViewById(R.id.tvSignStatus).isEnabled());
        PatientDetailsActivity elsewhere = open("router://patientDetails?id=P5&relationType=100");
        // P5's only relation is with the other seeded doctor, so this doctor gets no sign button;
        // INVISIBLE keeps the button's space, unlike GONE.
        assertEquals(View.INVISIBLE, elsewhere.findViewById(R.id.tvSignStatus).getVisibility());
    }

    @Test
    public void theLabelRowOpensTheLabelPageUnlessOpenedForShowOnly() throws Exception {
        PatientDetailsActivity screen = open("router://patientDetails?id=P3&relationType=100");
        List<String> labels = Screens.texts(screen.findViewById(R.id.tlTag));
        // The labels appear in the order the seed lists P3's tags.
        assertEquals("高血压", labels.get(0));
        assertEquals("糖尿病", labels.get(1));
        screen.findViewById(R.id.rlTag).performClick();
        Intent next = Screens.nextStarted(screen);
        assertEquals(NewWebViewActivity.class.getName(), next.getComponent().getClassName());
        // isEnterFromPatientDetail is true here, whereas the filter list's label button sends
        // false.
        assertTrue(next.getStringExtra("url").endsWith("#/addTag?patientIds=P3&isEnterFromPatientDetail=true"));

        // Built directly rather than routed, so that the isShow boolean extra can be set; id and
        // relationType go in as strings, as in the routed case.
        Intent showOnly = new Intent(app, PatientDetailsActivity.class)
                .putExtra("id", "P3").putExtra("relationType", "100").putExtra("isShow", true);
        PatientDetailsActivity shown = Robolectric.buildActivity(PatientDetailsActivity.class, showOnly).setup().get();
        assertEquals(View.GONE, shown.findViewById(R.id.tvArrow).getVisibility());
        assertFalse(shown.findViewById(R.id.rlTag).isEnabled());
    }

    @Test
    public void anUnknownPatientIsRefused() throws Exception {
        // P99 is not seeded; the test checks only the refusal toast, not the screen.
        Routers.open(app, "router://patientDetails?id=P99&relationType=100");
        Robolectric.buildActivity(PatientDetailsActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        TestSupport.waitFor(() -> "患者不存在".equals(TestSupport.latestToast()));
    }
}
