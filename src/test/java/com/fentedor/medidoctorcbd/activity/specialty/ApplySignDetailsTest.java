/*
 * Tests the specialist's screen for a GP's signing application, reached by handing MainActivity a
 * pushed jump_page payload in its "data" extra. The backend is seeded with one pending application
 * (status 0) and a reply template of two sentences. Signing should set status 1 and start
 * ChatingActivity with the GP's memberId. Replying opens ApplyCollaborateActivity, which prefills
 * the first sentence and steps through them with its next button. On submit it stores the text as
 * the first refuseText entry with status 2. Each follow-on intent is taken with Screens.next and
 * launched by the test itself.
 */
package com.fentedor.medidoctorcbd.activity.specialty;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.OlderSession;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.activity.ChatingActivity;
import com.fentedor.medidoctorcbd.activity.MainActivity;
import com.fentedor.medidoctorcbd.activity.general.ApplyCollaborateActivity;
import com.fentedor.medidoctorcbd.activity.general.ReferralDesk;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A GP's signing application to the specialist (a pushed "sign_apply" jump): the specialist
 * signs, or answers with a reason picked from his templates.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplySignDetailsTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Seeds the backend, signs in as the specialist and builds MainActivity with the push payload.
     * The payload's target routes it to ApplySignDetailsActivity, and its doctorId param is the
     * GP's id, so the GP's application is loaded. Returns once the GP's name is shown.
     */
    private ApplySignDetailsActivity open() throws Exception {
        TeamBackend.seed("{\"accounts\":[" + TeamBackend.DOCTORS + "],\"cooperationApplies\":[{\"from\":\""
                + ReferralDesk.GP + "\",\"to\":\"" + ReferralDesk.SP + "\",\"applyInfo\":\"希望与您签约合作\",\"status\":0}],"
                + "\"templates\":[{\"id\":\"5\",\"model\":[\"暂无合作计划\",\"名额已满\"]}]}");
        OlderSession.signIn(ReferralDesk.SP, "pass1234");
        // the pushed jump, handed to the older main screen as its "data"
        Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("data", "{\"func\":\"jump_page\",\"target\":\"sign_apply\",\"params\":{\"doctorId\":\""
                        + TeamBackend.idOf(ReferralDesk.GP) + "\"}}")).setup();
        final ApplySignDetailsActivity screen = ReferralDesk.open(ApplySignDetailsActivity.class);
        TestSupport.waitFor(() -> "王医生".equals(text(screen, R.id.name)));
        return screen;
    }

    /**
     * Finds the application by its applyInfo text, which is unique in the seed. The tests expect
     * its status to be 0 while pending, 1 after signing and 2 after a reply.
     */
    private static int applyStatus() {
        return TeamBackend.find("cooperationApplies", "applyInfo", "希望与您签约合作").get("status").getAsInt();
    }

    @Test
    public void signsAndOpensTheChat() throws Exception {
        ApplySignDetailsActivity screen = open();
        assertEquals("希望与您签约合作", text(screen, R.id.sign_desc));
        // A pending application (status 0) is expected to show the pending layout with its sign
        // and reply buttons.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pending_status_layout).getVisibility());
        screen.findViewById(R.id.sign_btn).performClick();
        TestSupport.waitFor(() -> applyStatus() == 1);
        Intent chat = Screens.next();
        assertEquals(ChatingActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened for the applying GP, identified by the memberId of the GP's account.
        assertEquals(TeamBackend.account(ReferralDesk.GP).get("memberId").getAsString(), chat.getStringExtra("memberId"));
        assertEquals("签约成功", TestSupport.latestToast());
    }

    @Test
    public void answersWithATemplateReason() throws Exception {
        ApplySignDetailsActivity screen = open();
        screen.findViewById(R.id.apply_btn).performClick();
        Intent next = Screens.next();
        final ApplyCollaborateActivity reply = Robolectric.buildActivity(ApplyCollaborateActivity.class, next).setup().get();
        assertEquals("申请会诊", text(reply, R.id.titleView));
        final EditText input = (EditText) reply.findViewById(R.id.contentEdit);
        // The first template sentence is filled in once the templates load. The next button's
        // label shows position over count, here (1/2) for two sentences.
        TestSupport.waitFor(() -> "暂无合作计划".equals(input.getText().toString()));
        assertEquals("换一句(1/2)", text(reply, R.id.nextButton));
        reply.findViewById(R.id.nextButton).performClick();
        assertEquals("名额已满", input.getText().toString());
        // The counter shows the text length over a limit of 100: 名额已满 has 4 characters, giving
        // 4/100.
        assertEquals("4/100", text(reply, R.id.countView));
        reply.findViewById(R.id.submitButton).performClick();
        TestSupport.waitFor(() -> applyStatus() == 2);
        assertEquals("名额已满", TeamBackend.find("cooperationApplies", "applyInfo", "希望与您签约合作")
                .getAsJsonArray("refuseText").get(0).getAsString());
        TestSupport.waitFor(reply::isFinishing);
        // The reply screen finishes with RESULT_OK for the screen that launched it.
        assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());
    }

    @Test
    public void theReplyNeedsText() throws Exception {
        ApplySignDetailsActivity screen = open();
        screen.findViewById(R.id.apply_btn).performClick();
        ApplyCollaborateActivity reply = Robolectric.buildActivity(ApplyCollaborateActivity.class, Screens.next()).setup().get();
        EditText input = (EditText) reply.findViewById(R.id.contentEdit);
        // Waits for the template prefill first, since a prefill landing later could replace the
        // blank text set below.
        TestSupport.waitFor(() -> input.getText().length() > 0);
        input.setText("  ");
        // Text of only spaces counts as empty, so submit stays disabled.
        assertTrue(!reply.findViewById(R.id.submitButton).isEnabled());
    }
}
