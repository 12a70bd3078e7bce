/*
 * Tests the recommended-patient list against seeded patient data for a logged-in doctor. setUp
 * opens the screen through the router, builds the activity from the started intent and waits until
 * a known patient row is shown. The tests then find rows and their status buttons by the patient
 * name the row shows.
 */
package com.fentedor.medidoctorcbd.ui.patient;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;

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
 * Recommended patients (app users signed with no doctor): a tap on 签约 invites one.
 */
@RunWith(RobolectricTestRunner.class)
public class MorePatientTest {

    /**
     * Rebuilt before each test from the intent the router started.
     */
    private MorePatientActivity screen;

    @Before
    public void setUp() throws Exception {
        PatientFixture.seed();
        PatientFixture.login();
        Application app = RuntimeEnvironment.getApplication();
        Routers.open(app, "router://morePatient");
        Intent intent = shadowOf(app).getNextStartedActivity();
        screen = Robolectric.buildActivity(MorePatientActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> Screens.texts(screen).contains("赵六"));
    }

    @After
    public void tearDown() {
        PatientFixture.logout();
    }

    private TextView button(String name) {
        // Finds the view showing the given name, takes the row holding it and returns that row's
        // status button.
        return Screens.row(Screens.withText(screen, name)).findViewById(R.id.text_status);
    }

    @Test
    public void aRecommendedPatientIsInvited() throws Exception {
        // Only some seeded patients are listed: two names must be absent, and one listed patient
        // is already invited.
        List<String> shown = Screens.texts(screen);
        assertTrue(shown.contains("李四"));
        assertFalse(shown.contains("张三"));
        assertFalse(shown.contains("钱七"));
        assertEquals("已邀约", button("王五").getText().toString());
        assertEquals("签约", button("赵六").getText().toString());

        // Inviting changes the button to the invited text, shows the sent toast, and stores
        // signStatus 1 on the relation between patient P4 and the doctor.
        button("赵六").performClick();
        TestSupport.waitFor(() -> "已邀约".equals(button("赵六").getText().toString()));
        assertEquals("已发送", TestSupport.latestToast());
        assertEquals(1, PatientFixture.relation("P4", PatientFixture.DOCTOR).get("signStatus").getAsInt());
        // the list was reloaded, not added to
        assertEquals(3, Screens.texts(screen.findViewById(R.id.xRecyclerView)).stream()
                .filter(t -> t.equals("签约") || t.equals("已邀约")).count());
    }

    @Test
    public void aRowOpensThePatientsDetails() {
        // Tapping a row must open the patient details with P4 as the id extra.
        Screens.row(Screens.withText(screen, "赵六")).performClick();
        Intent next = Screens.nextStarted(screen);
        assertEquals(PatientDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P4", next.getStringExtra("id"));
    }
}
