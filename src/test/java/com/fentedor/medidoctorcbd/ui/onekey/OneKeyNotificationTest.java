/*
 * Drives the one-go notice form and its record screens against the seeded patient fixture. pick
 * retries the patient row until the picker page opens, then answers it with a userList built from
 * user entries. The tests check the following: send needs both non-blank text and patients, the
 * stored notice is trimmed and holds patient ids, and the form resets after success. They also
 * check that a refused patient leaves the form as it was, and that preset patients lock the
 * picker. The record list, its details and the link from a listed patient to that patient's screen
 * are followed to the end.
 */
package com.fentedor.medidoctorcbd.ui.onekey;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.bean.PatientBean;
import com.fentedor.medidoctorcbd.ui.onekey.notification.NotificationDetailActivity;
import com.fentedor.medidoctorcbd.ui.onekey.notification.NotificationRecordActivity;
import com.fentedor.medidoctorcbd.ui.onekey.notification.OneKeyNotificationActivity;
import com.fentedor.medidoctorcbd.ui.patient.PatientDetailsActivity;
import com.fentedor.medidoctorcbd.ui.patient.PatientFixture;
import com.fentedor.medidoctorcbd.ui.patient.Screens;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A notice sent in one go to patients picked on a web page; the sent notices are listed with
 * their details.
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyNotificationTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Seeds the patient data and logs in before every test; tearDown logs out again.
        PatientFixture.seed();
        PatientFixture.login();
    }

    @After
    public void tearDown() {
        PatientFixture.logout();
    }

    private OneKeyNotificationActivity open() {
        Routers.open(app, "router://oneKeyNotification");
        // The intent the router fired is taken from the shadow application's queue and used to
        // build the form.
        return Robolectric.buildActivity(OneKeyNotificationActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Picks the patients on the picker page, whose address comes from the server. */
    private static void pick(OneKeyNotificationActivity screen, String users) throws Exception {
        // The picker's address comes in a server reply, so the tap is repeated until an activity
        // starts. peek leaves that intent queued for nextStarted to take.
        TestSupport.waitFor(() -> {
            screen.findViewById(R.id.rlNotifiPatient).performClick();
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        Intent page = Screens.nextStarted(screen);
        assertTrue(page.getStringExtra("url").endsWith("/matrix/patient.html#/select"));
        // The users are wrapped in a userList array, the shape the patient page sends back.
        WebPage.call(page, "getUserValue", "{\"userList\":[" + users + "]}");
    }

    private static String user(String id, String name) {
        // Builds one user entry with an empty portrait. For example, user("P2", n) gives
        // {"ID":"P2","portrait":"","realname":n}, ready to be joined to others with commas.
        return "{\"ID\":\"" + id + "\",\"portrait\":\"\",\"realname\":\"" + name + "\"}";
    }

    @Test
    public void aNoticeGoesToThePickedPatientsAndTheRecordShowsIt() throws Exception {
        OneKeyNotificationActivity screen = open();
        pick(screen, user("P2", "李四") + "," + user("P3", "王五"));
        assertEquals("已选择2位", ((TextView) screen.findViewById(R.id.tvNotifiPatient)).getText().toString());
        // Patients alone do not enable send; text is needed as well.
        assertFalse(screen.findViewById(R.id.btnSend).isEnabled());
        ((EditText) screen.findViewById(R.id.etContent)).setText("  明天上午门诊停诊一次  ");
        // Text with spaces around it still enables send.
        assertTrue(screen.findViewById(R.id.btnSend).isEnabled());

        screen.findViewById(R.id.btnSend).performClick();
        TestSupport.waitFor(() -> "发送成功".equals(TestSupport.latestToast()));
        JsonObject sent = PatientFixture.list("notifications").get(0).getAsJsonObject();
        // The spaces around the typed text are not in the stored notice.
        assertEquals("明天上午门诊停诊一次", sent.get("notification").getAsString());
        assertEquals("[\"P2\",\"P3\"]", sent.get("patients").toString());
        // After a send, the button is disabled and the patient label is cleared.
        assertFalse(screen.findViewById(R.id.btnSend).isEnabled());
        assertEquals("", ((TextView) screen.findViewById(R.id.tvNotifiPatient)).getText().toString());

        screen.findViewById(R.id.record).performClick();
        NotificationRecordActivity records = Robolectric.buildActivity(NotificationRecordActivity.class,
                Screens.nextStarted(screen)).setup().get();
        // The record row shows the notice text and the count of its patients.
        TestSupport.waitFor(() -> Screens.texts(records).contains("明天上午门诊停诊一次"));
        assertTrue(Screens.texts(records).contains("通知对象:2人"));
        Screens.row(Screens.withText(records, "明天上午门诊停诊一次")).performClick();
        NotificationDetailActivity details = Robolectric.buildActivity(NotificationDetailActivity.class,
                Screens.nextStarted(records)).setup().get();
        TestSupport.waitFor(() -> Screens.texts(details).contains("通知对象(2人)"));
        List<String> shown = Screens.texts(details);
        assertTrue(shown.contains("明天上午门诊停诊一次"));
        assertTrue(shown.contains("王五"));
        // Tapping a listed patient in the details opens that patient's screen with the patient's
        // id as the id extra.
        Screens.row(Screens.withText(details, "王五")).performClick();
        Intent patient = Screens.nextStarted(details);
        assertEquals(PatientDetailsActivity.class.getName(), patient.getComponent().getClassName());
        assertEquals("P3", patient.getStringExtra("id"));
    }

    @Test
    public void sendNeedsBothATextAndPatients() throws Exception {
        OneKeyNotificationActivity screen = open();
        ((EditText) screen.findViewById(R.id.etContent)).setText("请按时复诊");
        // Text alone does not enable send.
        assertFalse(screen.findViewById(R.id.btnSend).isEnabled());
        pick(screen, user("P1", "张三"));
        // the text typed before the patients were picked counts
        assertTrue(screen.findViewById(R.id.btnSend).isEnabled());
        ((EditText) screen.findViewById(R.id.etContent)).setText("   ");
        // Text that is only spaces counts as empty and disables send again.
        assertFalse(screen.findViewById(R.id.btnSend).isEnabled());
    }

    @Test
    public void anotherDoctorsPatientIsRefusedAndTheFormKept() throws Exception {
        OneKeyNotificationActivity screen = open();
        // P5 is picked together with P1. The whole notice is refused, and the refusal toast names
        // P5.
        pick(screen, user("P1", "张三") + "," + user("P5", "钱七"));
        ((EditText) screen.findViewById(R.id.etContent)).setText("请按时复诊");
        screen.findViewById(R.id.btnSend).performClick();
        TestSupport.waitFor(() -> "不是您的患者: P5".equals(TestSupport.latestToast()));
        // Nothing is stored and send stays enabled, so the picks can be corrected.
        assertEquals(0, PatientFixture.list("notifications").size());
        assertTrue(screen.findViewById(R.id.btnSend).isEnabled());
    }

    @Test
    public void patientsChosenBeforehandAreFixedAndNoRecordsShowTheEmptyNote() throws Exception {
        ArrayList<PatientBean> chosen = new ArrayList<>();
        chosen.add(new PatientBean("P1", "", "张三"));
        chosen.add(new PatientBean("P2", "", "李四"));
        // The intent is built by hand with two preset patients and the isInitWithData flag,
        // instead of going through the route.
        Intent intent = new Intent(app, OneKeyNotificationActivity.class)
                .putParcelableArrayListExtra("data", chosen).putExtra("isInitWithData", true);
        OneKeyNotificationActivity screen = Robolectric.buildActivity(OneKeyNotificationActivity.class, intent).setup().get();
        assertEquals("已选择2位", ((TextView) screen.findViewById(R.id.tvNotifiPatient)).getText().toString());
        // Preset patients lock the patient row.
        assertFalse(screen.findViewById(R.id.rlNotifiPatient).isEnabled());

        screen.findViewById(R.id.record).performClick();
        NotificationRecordActivity records = Robolectric.buildActivity(NotificationRecordActivity.class,
                Screens.nextStarted(screen)).setup().get();
        // This test sends nothing, so the record list shows its empty note.
        TestSupport.waitFor(() -> Screens.texts(records).contains("暂无通知记录"));
    }
}
