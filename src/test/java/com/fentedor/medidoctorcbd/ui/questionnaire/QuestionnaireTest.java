/*
 * Seeds the backend with doctor accounts and three questionnaires and logs in as 13900000001. It
 * drives the list, answering and review screens through their views, and checks both the screens
 * and the answers the backend stored. FOLLOW_UP is addressed to this doctor, SATISFACTION has no
 * recipients and is a day older, and OTHERS belongs to another doctor. The tests cover list order
 * and filtering, submission with letter-coded answers, refusal of unanswered or already-submitted
 * questionnaires, the draft kept on leaving, and the empty notice. Helpers scroll a question into
 * view before reading it, since only laid-out rows are children.
 */
package com.fentedor.medidoctorcbd.ui.questionnaire;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;
import com.fentedor.medidoctorcbd.widget.toolbar.TitleBarView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Questionnaires: the list ("questionnaireList") of those the server sent the doctor, answering
 * one ("questionnaireInfo": single choice, multiple choice and free text), submitting it, the
 * submitted page, and the draft kept when leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {

    /**
     * The created time is filled in with %d; question types 0, 1 and 2 show as single choice,
     * multiple choice and free text.
     */
    private static final String FOLLOW_UP = "{\"title\":\"高血压随访问卷\",\"created\":\"%d\",\"to\":[\"13900000001\"],"
            + "\"questions\":[{\"question\":\"近一周是否按时服药\",\"type\":0,\"options\":[\"是\",\"否\",\"不确定\"]},"
            + "{\"question\":\"近期出现的症状\",\"type\":1,\"options\":[\"头痛\",\"头晕\",\"心悸\",\"无\"]},"
            + "{\"question\":\"其他情况说明\",\"type\":2}]}";
    /**
     * Has no to list, yet the tests expect it in the logged-in doctor's list, one day older than
     * FOLLOW_UP.
     */
    private static final String SATISFACTION = "{\"title\":\"义诊满意度调查\",\"created\":\"%d\","
            + "\"questions\":[{\"question\":\"您对本次义诊是否满意\",\"type\":0,\"options\":[\"满意\",\"一般\"]}]}";
    /**
     * Addressed only to 13900000002, so it must stay out of the logged-in doctor's list.
     */
    private static final String OTHERS = "{\"title\":\"专科医生调查\",\"to\":[\"13900000002\"],"
            + "\"questions\":[{\"question\":\"科室\",\"type\":2}]}";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Screens.freshStart();
        long now = System.currentTimeMillis();
        // 86400000 ms is one day, so FOLLOW_UP is the newest and should be listed first.
        TeamBackend.seed("{\"accounts\":[" + TeamBackend.DOCTORS + "],\"questionnaires\":["
                + String.format(FOLLOW_UP, now) + "," + String.format(SATISFACTION, now - 86400000L) + "," + OTHERS + "]}");
        TeamBackend.login("13900000001", "pass1234");
    }

    @After
    public void tearDown() throws Exception {
        TeamBackend.cleanUp();
    }

    private static String followUpId() {
        // The seed text carries no id, so it is read from the backend record found by title.
        return TeamBackend.find("questionnaires", "title", "高血压随访问卷").get("id").getAsString();
    }

    /** The doctor's stored answers to the follow-up questionnaire, or null. */
    private static JsonObject storedAnswers() {
        // In the assertions below, status 1 marks a draft and 2 a submission.
        return TeamBackend.find("questionnaireAnswers", "questionnaireId", followUpId());
    }

    private static void idle() {
        // Runs queued main-looper work without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row (a direct child of the list) showing text, or null. */
    private static View row(RecyclerView list, String text) {
        // Only laid-out children are searched, so a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private ActivityController<QuestionnaireListActivity> openList() throws Exception {
        Routers.open(app, "router://questionnaireList");
        ActivityController<QuestionnaireListActivity> list =
                Robolectric.buildActivity(QuestionnaireListActivity.class, Screens.next()).setup();
        RecyclerView rv = list.get().findViewById(R.id.mrv_qn_list);
        // Waits for the satisfaction row, which the doctor's list includes, as the sign the list
        // has loaded.
        TestSupport.waitFor(() -> row(rv, "义诊满意度调查") != null);
        return list;
    }

    private QuestionnaireActivity open(Intent intent) throws Exception {
        QuestionnaireActivity screen = Robolectric.buildActivity(QuestionnaireActivity.class, intent).setup().get();
        // The questions load after setup, so the screen is returned only once a row exists.
        TestSupport.waitFor(() -> questions(screen).getChildCount() > 0);
        return screen;
    }

    private QuestionnaireActivity openFollowUp() throws Exception {
        Intent intent = new Intent(app, QuestionnaireActivity.class);
        intent.putExtra("questionaireId", followUpId());
        return open(intent);
    }

    private static RecyclerView questions(QuestionnaireActivity screen) {
        return screen.findViewById(R.id.rv_questions);
    }

    /** The question row whose title starts with "n.", scrolled into view. */
    private static View question(QuestionnaireActivity screen, int n) {
        RecyclerView rv = questions(screen);
        // Question n is taken to sit at adapter position n − 1; scrolling and idling lay its row
        // out before the title search.
        rv.scrollToPosition(n - 1);
        idle();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView title = rv.getChildAt(i).findViewById(R.id.tv_question);
            if (title != null && title.getText().toString().startsWith(n + ".")) {
                return rv.getChildAt(i);
            }
        }
        // Fails the test rather than returning null, since every caller reads into the row.
        throw new AssertionError("question " + n + " not shown");
    }

    /** The option row of a choice question showing the option text. */
    private static View option(QuestionnaireActivity screen, int n, String text) {
        // Single and multiple choice questions both hold their options in this nested list.
        RecyclerView options = question(screen, n).findViewById(R.id.mrv_single_options);
        View row = row(options, text);
        assertNotNull("option " + text, row);
        return row;
    }

    private static void choose(QuestionnaireActivity screen, int n, String text) {
        option(screen, n, text).findViewById(R.id.iv_option).performClick();
        idle();
    }

    private static int icon(QuestionnaireActivity screen, int n, String text) {
        ImageView icon = option(screen, n, text).findViewById(R.id.iv_option);
        // The drawable resource behind the icon tells the option's state: unselected, selected or
        // submitted-selected.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static void write(QuestionnaireActivity screen, String text) {
        ((EditText) question(screen, 3).findViewById(R.id.edt_answer)).setText(text);
        idle();
    }

    private static View submitButton(QuestionnaireActivity screen) {
        RecyclerView rv = questions(screen);
        // The submit button sits in the last row; in review it is absent and null is returned.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle();
        return screen.findViewById(R.id.btn_submit);
    }

    private static Dialog dialogTitled(String title) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        assertEquals(title, text(d.getWindow().getDecorView(), R.id.tv_title));
        return d;
    }

    @Test
    public void aQuestionnaireIsAnsweredSubmittedAndReviewed() throws Exception {
        ActivityController<QuestionnaireListActivity> listScreen = openList();
        QuestionnaireListActivity list = listScreen.get();
        RecyclerView rv = list.findViewById(R.id.mrv_qn_list);
        assertEquals("问卷调查", ((TitleBarView) list.findViewById(R.id.titleBar)).getNavTitle());
        // newest first; another doctor's questionnaire is not listed
        View first = row(rv, "高血压随访问卷");
        assertEquals("未提交", text(first, R.id.tv_status));
        assertNull(row(rv, "专科医生调查"));
        // A lower child index means higher on screen: the newer questionnaire comes first.
        assertTrue(rv.indexOfChild(first) < rv.indexOfChild(row(rv, "义诊满意度调查")));

        first.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        // The row passes the questionnaire's id under questionaireId.
        assertEquals(followUpId(), opened.getStringExtra("questionaireId"));
        QuestionnaireActivity screen = open(opened);
        assertEquals("高血压随访问卷", ((TitleBarView) screen.findViewById(R.id.titleBar)).getNavTitle());
        // Titles are numbered and marked (单选) for the single choice and (多选) for the multiple
        // choice.
        assertTrue(text(question(screen, 1), R.id.tv_question).startsWith("1.近一周是否按时服药(单选)"));
        assertTrue(text(question(screen, 2), R.id.tv_question).startsWith("2.近期出现的症状(多选)"));

        // a single choice keeps only the last option picked
        choose(screen, 1, "是");
        choose(screen, 1, "否");
        assertEquals(R.drawable.ic_unselected, icon(screen, 1, "是"));
        assertEquals(R.drawable.ic_single_selected, icon(screen, 1, "否"));
        // a multiple choice toggles each option
        choose(screen, 2, "头痛");
        choose(screen, 2, "心悸");
        choose(screen, 2, "无");
        // 无 is clicked twice, so it ends unselected while 头痛 and 心悸 stay selected.
        choose(screen, 2, "无");
        assertEquals(R.drawable.ic_multiple_selected, icon(screen, 2, "心悸"));
        assertEquals(R.drawable.ic_unselected, icon(screen, 2, "无"));
        write(screen, "血压控制良好");
        // Characters typed against the limit: six of 200.
        assertEquals("6/200", text(question(screen, 3), R.id.tv_input_length));

        submitButton(screen).performClick();
        Dialog confirm = dialogTitled("确认提交问卷？");
        assertEquals("提交后将不能修改答案", text(confirm.getWindow().getDecorView(), R.id.tv_message));
        // The right button confirms the submission; the screen then finishes.
        confirm.getWindow().getDecorView().findViewById(R.id.tv_right).performClick();
        TestSupport.waitFor(screen::isFinishing);

        JsonObject stored = storedAnswers();
        assertEquals(2, stored.get("status").getAsInt());
        JsonArray answers = stored.getAsJsonArray("answers");
        assertEquals("B", answers.get(0).getAsString());
        // Choices are stored as option letters: 否 is the second option, B; 头痛 and 心悸, first and
        // third, give AC; free text is stored as written.
        assertEquals("AC", answers.get(1).getAsString());
        assertEquals("血压控制良好", answers.get(2).getAsString());
        // The finishing screen sets result code 1000.
        assertEquals(1000, shadowOf(screen).getResultCode());

        Intent done = shadowOf(screen).getNextStartedActivity();
        assertEquals(QuestionnaireSubmittedActivity.class.getName(), done.getComponent().getClassName());
        QuestionnaireSubmittedActivity submitted = Robolectric.buildActivity(QuestionnaireSubmittedActivity.class, done).setup().get();
        assertEquals("提交成功", ((TitleBarView) submitted.findViewById(R.id.titleBar)).getNavTitle());
        submitted.findViewById(R.id.tv_review).performClick();

        // the review shows the answers as submitted, read-only and without the submit button
        QuestionnaireActivity review = open(shadowOf(submitted).getNextStartedActivity());
        assertEquals(R.drawable.ic_single_submitted_selected, icon(review, 1, "否"));
        assertEquals(R.drawable.ic_multiple_submitted_selected, icon(review, 2, "头痛"));
        choose(review, 2, "无");
        // In review a click leaves the option unselected.
        assertEquals(R.drawable.ic_unselected, icon(review, 2, "无"));
        EditText text = question(review, 3).findViewById(R.id.edt_answer);
        assertEquals("血压控制良好", text.getText().toString());
        assertFalse(text.isFocusable());
        assertNull(submitButton(review));

        // back in the list the questionnaire reads as submitted
        listScreen.pause().resume();
        TestSupport.waitFor(() -> row(rv, "高血压随访问卷") != null && "已提交".equals(text(row(rv, "高血压随访问卷"), R.id.tv_status)));
    }

    @Test
    public void anUnansweredQuestionIsNamedAndNothingIsSent() throws Exception {
        QuestionnaireActivity screen = openFollowUp();
        choose(screen, 1, "是");
        submitButton(screen).performClick();
        // Answers are checked before any confirmation: with only question 1 answered, the toast
        // names question 2.
        idle();
        assertEquals("请先回答第2题", TestSupport.latestToast());
        choose(screen, 2, "无");
        // An empty text counts as unanswered, so question 3 is named next.
        write(screen, "");
        submitButton(screen).performClick();
        idle();
        assertEquals("请先回答第3题", TestSupport.latestToast());
        // Neither attempt reached the backend, and the screen stays open.
        assertNull(storedAnswers());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void leavingOffersToKeepTheAnswersAsADraft() throws Exception {
        QuestionnaireActivity screen = openFollowUp();
        choose(screen, 1, "不确定");
        screen.onBackPressed();
        Dialog save = dialogTitled("是否保存已填写的答案？");
        // The left button leaves without saving: the screen finishes and nothing is stored.
        save.getWindow().getDecorView().findViewById(R.id.tv_left).performClick();
        assertTrue(screen.isFinishing());
        Screens.settle();
        assertNull(storedAnswers());

        screen = openFollowUp();
        choose(screen, 2, "头晕");
        // The title bar's back button brings the same question as the system back.
        screen.navLeftOnclick(null);
        dialogTitled("是否保存已填写的答案？").getWindow().getDecorView().findViewById(R.id.tv_right).performClick();
        // A final copy for the lambda, since screen is reassigned above.
        QuestionnaireActivity leaving = screen;
        TestSupport.waitFor(leaving::isFinishing);
        JsonObject draft = storedAnswers();
        assertEquals(1, draft.get("status").getAsInt());
        // An unanswered question is stored as ###; 头晕, the second option, is B.
        assertEquals("###", draft.getAsJsonArray("answers").get(0).getAsString());
        assertEquals("B", draft.getAsJsonArray("answers").get(1).getAsString());

        // the draft comes back, still open to changes and to submitting
        QuestionnaireActivity again = openFollowUp();
        assertEquals(R.drawable.ic_multiple_selected, icon(again, 2, "头晕"));
        // The first visit's choice was not kept, so 不确定 stays unselected.
        assertEquals(R.drawable.ic_unselected, icon(again, 1, "不确定"));
        // A draft still offers the submit button, unlike a submitted questionnaire.
        assertNotNull(submitButton(again));
    }

    @Test
    public void aQuestionnaireSubmittedElsewhereIsRefused() throws Exception {
        QuestionnaireActivity screen = openFollowUp();
        choose(screen, 1, "是");
        choose(screen, 2, "无");
        write(screen, "无不适");
        // meanwhile the doctor submitted it from another device
        RequestParams params = new RequestParams();
        params.put("questionaireId", followUpId());
        params.put("status", 2);
        params.put("answer", "A,D,已在其他设备填写");
        // The answer goes up as one comma-separated string: A, D and the text.
        ServerCalls.appPost(Urls.SUBMIT_QUESTIONNAIRE, params);

        submitButton(screen).performClick();
        dialogTitled("确认提交问卷？").getWindow().getDecorView().findViewById(R.id.tv_right).performClick();
        // The second submission is refused with this toast, and the screen stays open.
        TestSupport.waitFor(() -> "问卷已提交".equals(TestSupport.latestToast()));
        assertFalse(screen.isFinishing());
        // The stored answers are still the other device's, not the ones from this screen.
        assertEquals("已在其他设备填写", storedAnswers().getAsJsonArray("answers").get(2).getAsString());
    }

    @Test
    public void aDoctorWithoutQuestionnairesSeesTheEmptyNotice() throws Exception {
        // This seed carries accounts only, and the login switches to 13900000003, to whom no
        // questionnaire is addressed.
        TeamBackend.seed("{\"accounts\":[" + TeamBackend.DOCTORS + "]}");
        TeamBackend.login("13900000003", "pass1234");
        Routers.open(app, "router://questionnaireList");
        QuestionnaireListActivity list = Robolectric.buildActivity(QuestionnaireListActivity.class, Screens.next()).setup().get();
        Screens.settle();
        idle();
        // The notice shows in place of the list.
        assertEquals(View.VISIBLE, list.findViewById(R.id.lin_no_qn).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.mrv_qn_list).getVisibility());
        assertNotNull(Screens.withText(list.findViewById(R.id.lin_no_qn), "暂无问卷"));
    }
}
