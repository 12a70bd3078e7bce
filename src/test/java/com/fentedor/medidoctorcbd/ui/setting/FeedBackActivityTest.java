/*
 * Tests the feedback screen reached from settings through the shared personal-test helpers. The
 * tests cover the counter, what the server stores for the signed-in doctor, the thank-you dialog
 * that must be confirmed before the screen finishes, the blank check and the length cap. cleanUp
 * runs after each test to reset the state those helpers set.
 */
package com.fentedor.medidoctorcbd.ui.setting;

import android.widget.EditText;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.ui.personal.PersonalTests;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.fentedor.medidoctorcbd.ui.personal.PersonalTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Feedback, opened from the settings: the text is counted, sent to the server and thanked for;
 * blank text is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @After
    public void tearDown() throws Exception {
        PersonalTests.cleanUp();
    }

    /**
     * Reaches the screen as a user does: seeds a doctor, opens settings by its route, taps the
     * feedback row and takes the screen that tap started.
     */
    private static FeedBackActivity open() throws Exception {
        PersonalTests.doctor("");
        SettingActivity settings = PersonalTests.open(SettingActivity.class, "router://setting");
        settings.findViewById(R.id.viewFeedBack).performClick();
        return PersonalTests.next(settings, FeedBackActivity.class);
    }

    @Test
    public void sendsTheFeedbackToTheServer() throws Exception {
        FeedBackActivity screen = open();
        assertEquals("0/500", text(screen, R.id.tv_count));
        ((EditText) screen.findViewById(R.id.feedback_input)).setText("  希望增加夜间模式  ");
        // The counter counts the raw input, spaces included: 8 characters plus 4 spaces give 12,
        // while the stored content is trimmed to the 8.
        assertEquals("12/500", text(screen, R.id.tv_count));
        screen.findViewById(R.id.doneButton).performClick();
        TestSupport.waitFor(() -> PersonalTests.dialogShows("感谢您的反馈，我们会尽快处理！"));
        // Records are looked up by the owning doctor's id, so exactly one record shows the
        // feedback was sent once.
        List<JsonObject> sent = PersonalTests.records("feedback", "_owner", PersonalTests.myId());
        assertEquals(1, sent.size());
        assertEquals("希望增加夜间模式", sent.get(0).get("content").getAsString());
        // Sending alone does not close the screen; only confirming the thank-you dialog does.
        assertFalse(screen.isFinishing());
        PersonalTests.clickInDialog("确定");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void blankFeedbackIsNotSent() throws Exception {
        FeedBackActivity screen = open();
        ((EditText) screen.findViewById(R.id.feedback_input)).setText("   ");
        screen.findViewById(R.id.doneButton).performClick();
        TestSupport.waitFor(() -> "请输入您的意见或建议".equals(TestSupport.latestToast()));
        // Whitespace-only input is stopped before any request: a toast, no record, and the screen
        // still open.
        assertEquals(0, PersonalTests.records("feedback", "_owner", PersonalTests.myId()).size());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theInputStopsAtTheLimit() throws Exception {
        FeedBackActivity screen = open();
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 600; i++) {
            longText.append('字');
        }
        ((EditText) screen.findViewById(R.id.feedback_input)).setText(longText);
        // 600 characters are set but the count reads 500, so the field cuts input at its limit.
        assertEquals("500/500", text(screen, R.id.tv_count));
    }
}
