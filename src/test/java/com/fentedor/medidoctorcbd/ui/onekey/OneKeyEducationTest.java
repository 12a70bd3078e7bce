/*
 * Drives the one-go health-education form and its record screens against the seeded patient
 * fixture. The web pickers are answered through WebPage.call with canned JSON. tapUntilOpened
 * retries a row until its page opens, and pick chains two such taps to choose article E1 and
 * patients P1 and P2. The tests check when send is enabled and what the server stores after a
 * send, including the per-patient inbox entries. They also cover how the form resets or stays
 * after success and refusal, asking before leaving an edited form, and the record list with its
 * details, empty note and paging.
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
import com.fentedor.medidoctorcbd.ui.onekey.education.EducateRecordActivity;
import com.fentedor.medidoctorcbd.ui.onekey.education.OneKeyEducadtionActivity;
import com.fentedor.medidoctorcbd.ui.onekey.education.RecordDetailsActivity;
import com.fentedor.medidoctorcbd.ui.patient.PatientFixture;
import com.fentedor.medidoctorcbd.ui.patient.Screens;
import com.fentedor.medidoctorcbd.ui.webview.NewWebViewActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Health education in one go: an article picked on a web page, a description and patients picked
 * on another page are sent; the sendings are listed with their details.
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyEducationTest {

    /**
     * An article as the picker page returns it. Its id is what the server later checks, so a
     * changed id is refused on sending.
     */
    private static final String ESSAY = "{\"essayId\":\"E1\",\"essayTitle\":\"高血压患者的冬季保健\",\"essayIcon\":\"\","
            + "\"status\":\"1\",\"essayLink\":\"http://127.0.0.1/essay/E1.html\"}";
    /**
     * Two patients as the patient page returns them. Their ids, not their names, end up in the
     * stored education.
     */
    private static final String PATIENTS = "{\"userList\":[{\"ID\":\"P1\",\"portrait\":\"\",\"realname\":\"张三\"},"
            + "{\"ID\":\"P2\",\"portrait\":\"\",\"realname\":\"李四\"}]}";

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

    private OneKeyEducadtionActivity open() {
        // The intent the router fired is taken from the shadow application's queue and used to
        // build the form.
        Routers.open(app, "router://oneKeyEducation");
        return Robolectric.buildActivity(OneKeyEducadtionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Taps the row until its page opens (its address comes from the server). */
    private static Intent tapUntilOpened(OneKeyEducadtionActivity screen, int row) throws Exception {
        // Until the server's reply has arrived a tap may open nothing, so the click is repeated
        // until an activity has been started. peek leaves that intent queued for nextStarted to
        // take.
        TestSupport.waitFor(() -> {
            screen.findViewById(row).performClick();
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        return Screens.nextStarted(screen);
    }

    private static String text(OneKeyEducadtionActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Picks article E1 and patients P1, P2 on their pages. */
    private static void pick(OneKeyEducadtionActivity screen) throws Exception {
        Intent essayPage = tapUntilOpened(screen, R.id.rlEsaay);
        assertTrue(essayPage.getStringExtra("url").endsWith("/matrix/essay.html#/select"));
        // Answering the article page with ESSAY returns that page, which is then finishing and
        // hands control back to the form.
        assertTrue(WebPage.call(essayPage, "selectedEssay", ESSAY).isFinishing());
        Intent patientPage = tapUntilOpened(screen, R.id.rlEduPatient);
        assertTrue(patientPage.getStringExtra("url").endsWith("/matrix/patient.html#/select"));
        // The patient page is answered with both patients, which fills the count label and the
        // patient list.
        WebPage.call(patientPage, "getUserValue", PATIENTS);
    }

    @Test
    public void anArticleGoesToThePickedPatientsAndTheRecordShowsIt() throws Exception {
        OneKeyEducadtionActivity screen = open();
        // Send starts disabled on an empty form.
        assertFalse(screen.findViewById(R.id.btnSend).isEnabled());
        pick(screen);
        assertEquals("高血压患者的冬季保健", text(screen, R.id.tvEssayTitle));
        // the article's title becomes the description while that is empty
        assertEquals("高血压患者的冬季保健", text(screen, R.id.etContent));
        assertEquals("已选择2位", text(screen, R.id.tvEducaPatient));
        assertTrue(Screens.texts(screen.findViewById(R.id.rvPatientList)).contains("李四"));
        ((EditText) screen.findViewById(R.id.etContent)).setText("天冷注意保暖，按时服药");
        // With an article, patients and a description, send becomes enabled.
        assertTrue(screen.findViewById(R.id.btnSend).isEnabled());

        screen.findViewById(R.id.btnSend).performClick();
        TestSupport.waitFor(() -> "发送成功".equals(TestSupport.latestToast()));
        // The first stored education holds the article id, the edited description and the
        // patients' ids.
        JsonObject sent = PatientFixture.list("educations").get(0).getAsJsonObject();
        assertEquals("E1", sent.get("essayId").getAsString());
        assertEquals("天冷注意保暖，按时服药", sent.get("propagandaEducationDescription").getAsString());
        assertEquals("[\"P1\",\"P2\"]", sent.get("patients").toString());
        // There is one inbox entry per picked patient: two patients give two entries.
        assertEquals(2, PatientFixture.list("patientInbox").size());
        // the form starts over
        assertFalse(screen.findViewById(R.id.btnSend).isEnabled());
        // After a successful send, every field returns to its empty state.
        assertEquals("请选择宣教文章", text(screen, R.id.tvEssayTitle));
        assertEquals("", text(screen, R.id.etContent));

        // The record button opens the sent list. Its row shows the description and a patient
        // count, the row's details show the article title and names, and the article entry opens
        // the article's link in the web view screen.
        screen.findViewById(R.id.record).performClick();
        EducateRecordActivity records = Robolectric.buildActivity(EducateRecordActivity.class, Screens.nextStarted(screen)).setup().get();
        TestSupport.waitFor(() -> Screens.texts(records).contains("天冷注意保暖，按时服药"));
        assertTrue(Screens.texts(records).contains("宣教对象:2人"));
        Screens.row(Screens.withText(records, "天冷注意保暖，按时服药")).performClick();
        RecordDetailsActivity details = Robolectric.buildActivity(RecordDetailsActivity.class, Screens.nextStarted(records)).setup().get();
        TestSupport.waitFor(() -> Screens.texts(details).contains("(2人)"));
        List<String> shown = Screens.texts(details);
        assertTrue(shown.contains("高血压患者的冬季保健"));
        assertTrue(shown.contains("张三"));
        details.findViewById(R.id.llEssayContent).performClick();
        Intent essay = Screens.nextStarted(details);
        assertEquals(NewWebViewActivity.class.getName(), essay.getComponent().getClassName());
        assertEquals("http://127.0.0.1/essay/E1.html", essay.getStringExtra("url"));
    }

    @Test
    public void patientsChosenBeforehandCannotBeChangedUntilSent() throws Exception {
        ArrayList<PatientBean> chosen = new ArrayList<>();
        chosen.add(new PatientBean("P3", "", "王五"));
        // The intent is built by hand with a preset patient list and the isInitWithData flag,
        // instead of going through the route.
        Intent intent = new Intent(app, OneKeyEducadtionActivity.class)
                .putParcelableArrayListExtra("data", chosen).putExtra("isInitWithData", true);
        OneKeyEducadtionActivity screen = Robolectric.buildActivity(OneKeyEducadtionActivity.class, intent).setup().get();
        assertEquals("已选择1位", text(screen, R.id.tvEducaPatient));
        // Preset patients lock the patient row, so only an article is picked in this test.
        assertFalse(screen.findViewById(R.id.rlEduPatient).isEnabled());
        WebPage.call(tapUntilOpened(screen, R.id.rlEsaay), "selectedEssay", ESSAY);
        screen.findViewById(R.id.btnSend).performClick();
        TestSupport.waitFor(() -> "发送成功".equals(TestSupport.latestToast()));
        // Only the preset patient's id is sent.
        assertEquals("[\"P3\"]", PatientFixture.list("educations").get(0).getAsJsonObject().get("patients").toString());
        // Once the send succeeds, the patient row is enabled again.
        assertTrue(screen.findViewById(R.id.rlEduPatient).isEnabled());
    }

    @Test
    public void anArticleTheServerDoesNotKnowIsRefusedAndTheFormKept() throws Exception {
        OneKeyEducadtionActivity screen = open();
        pick(screen);
        // the page offered an article the server has no record of
        WebPage.call(tapUntilOpened(screen, R.id.rlEsaay), "selectedEssay", ESSAY.replace("E1", "E9"));
        screen.findViewById(R.id.btnSend).performClick();
        TestSupport.waitFor(() -> "文章不存在".equals(TestSupport.latestToast()));
        // Nothing is stored, and both the send button and the patient count stay as they were, so
        // the user can try again.
        assertEquals(0, PatientFixture.list("educations").size());
        assertTrue(screen.findViewById(R.id.btnSend).isEnabled());
        assertEquals("已选择2位", text(screen, R.id.tvEducaPatient));
    }

    @Test
    public void leavingAnEditedFormAsksFirst() throws Exception {
        OneKeyEducadtionActivity untouched = open();
        // An untouched form closes straight away when leaving.
        untouched.navLeftOnclick(null);
        assertTrue(untouched.isFinishing());

        OneKeyEducadtionActivity screen = open();
        ((EditText) screen.findViewById(R.id.etContent)).setText("复诊提醒");
        // With text typed, leaving shows a confirm dialog instead, and the screen stays open until
        // the dialog's confirm button is pressed.
        screen.navLeftOnclick(null);
        assertFalse(screen.isFinishing());
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("放弃本次编辑?"));
        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void recordsComePageByPageAndNoneShowsTheEmptyNote() throws Exception {
        Routers.open(app, "router://educateRecord");
        EducateRecordActivity empty = Robolectric.buildActivity(EducateRecordActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Opened before anything has been sent, the record list shows its empty note.
        TestSupport.waitFor(() -> Screens.texts(empty).contains("暂无宣教记录"));

        // Reseeds the data with a page size of one for the records, then logs in again before
        // opening the form.
        PatientFixture.seed(2, "\"pageSize\":1");
        PatientFixture.login();
        OneKeyEducadtionActivity screen = open();
        pick(screen);
        // The form clears after each send, so each round picks the article and patients again
        // before setting the description.
        for (String description : new String[]{"第一次", "第二次"}) {
            WebPage.call(tapUntilOpened(screen, R.id.rlEsaay), "selectedEssay", ESSAY);
            WebPage.call(tapUntilOpened(screen, R.id.rlEduPatient), "getUserValue", PATIENTS);
            ((EditText) screen.findViewById(R.id.etContent)).setText(description);
            screen.findViewById(R.id.btnSend).performClick();
            // The wait is for one stored education after the first send and two after the second.
            int count = description.equals("第一次") ? 1 : 2;
            TestSupport.waitFor(() -> PatientFixture.list("educations").size() == count);
            Screens.texts(screen);
        }
        Routers.open(app, "router://educateRecord");
        EducateRecordActivity records = Robolectric.buildActivity(EducateRecordActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // newest first, one a page
        TestSupport.waitFor(() -> Screens.texts(records).contains("第二次"));
        // With a page size of one, only the newest sending is on the first page.
        assertFalse(Screens.texts(records).contains("第一次"));
        // Asks for the next page directly, then advances the main looper half a second so that
        // delayed work runs.
        records.onLoadMore();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        TestSupport.waitFor(() -> Screens.texts(records).contains("第一次"));
    }

}
