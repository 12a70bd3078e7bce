/*
 * Robolectric tests of the cooperation application form. seed() stores the shared doctors and one
 * server template with two quick texts, then logs in as the first doctor. The form opens either
 * from the doctor details screen's button, so the details can be checked after the result comes
 * back, or directly with formFor(). Both controllers are kept in fields so tearDown can destroy
 * them and clear the backend after every test.
 */
package com.fentedor.medidoctorcbd.ui.cooperation;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.ui.doctorinfo.DoctorDetailsActivity;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;
import com.google.gson.JsonObject;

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
 * Applying for cooperation: the form opened from a doctor's details, its quick templates, the
 * submit rules and the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyCooperationActivityTest {

    /**
     * Set only by the first test, which starts from the details screen; null elsewhere.
     */
    private ActivityController<?> details;
    private ActivityController<ApplyCooperationActivity> form;

    @After
    public void tearDown() throws Exception {
        // The form is destroyed before the details screen, the reverse of the order they were
        // opened in.
        if (form != null) {
            form.pause().stop().destroy();
        }
        if (details != null) {
            details.pause().stop().destroy();
        }
        TeamBackend.cleanUp();
    }

    /**
     * extra is appended after the templates array inside the same object, so it must start with a
     * comma or be "".
     */
    private static void seed(String extra) throws Exception {
        TeamBackend.seed("{\"accounts\":[" + TeamBackend.DOCTORS + "],\"templates\":[{\"id\":1,"
                + "\"model\":[\"您好，希望与您合作\",\"诚邀您加入团队\"]}]" + extra + "}");
        TeamBackend.login("13900000001", "pass1234");
    }

    private ApplyCooperationActivity openForm(Intent intent) throws Exception {
        form = Robolectric.buildActivity(ApplyCooperationActivity.class, intent).setup();
        return form.get();
    }

    private static Intent formFor(String mobile) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyCooperationActivity.class);
        // The same "doctorId" extra the details route receives names the doctor who is applied to.
        intent.putExtra("doctorId", TeamBackend.idOf(mobile));
        return intent;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void anApplicationFromTheDetailsIsSentAndTheDetailsShowItWaiting() throws Exception {
        seed("");
        Routers.open(RuntimeEnvironment.getApplication(), "router://doctorDetails?doctorId=" + TeamBackend.idOf("13900000002"));
        ActivityController<DoctorDetailsActivity> d = Robolectric.buildActivity(DoctorDetailsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        details = d;
        // The details live in a fragment in drawer_content that loads asynchronously, so each step
        // (fragment, its view, the label) is checked before the next to avoid a null.
        TestSupport.waitFor(() -> detailsFragment(d) != null && detailsFragment(d).getView() != null
                && TeamBackend.shows(detailsFragment(d).getView(), "申请合作"));
        detailsFragment(d).getView().findViewById(R.id.btnSpCooperation).performClick();
        // This intent both opens the form and later identifies the request when the result is
        // delivered back.
        Intent started = shadowOf(d.get()).getNextStartedActivity();

        ApplyCooperationActivity activity = openForm(started);
        assertEquals("申请合作", text(activity, R.id.titlebar_navigation_title));
        ((EditText) activity.findViewById(R.id.edtContent)).setText("  想请您一起管理高血压病人  ");
        // The text was set with surrounding spaces, and the stored applyInfo must come back
        // trimmed.
        activity.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitFor(activity::isFinishing);

        assertEquals("您已提交申请", TestSupport.latestToast());
        // RESULT_OK is what lets the details screen reload below.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject sent = TeamBackend.find("cooperationApplies", "_to", TeamBackend.idOf("13900000002"));
        assertEquals("想请您一起管理高血压病人", sent.get("applyInfo").getAsString());
        assertEquals(TeamBackend.idOf("13900000001"), sent.get("_from").getAsString());
        // A new application is stored with status 0, which the details then show as waiting.
        assertEquals(0, sent.get("status").getAsInt());

        // back on the details, the result reloads them: the application now waits
        shadowOf(d.get()).receiveResult(started, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> TeamBackend.shows(detailsFragment(d).getView(), "已申请"));
        // While an application waits, the apply button is disabled.
        assertFalse(detailsFragment(d).getView().findViewById(R.id.btnSpCooperation).isEnabled());
    }

    private static Fragment detailsFragment(ActivityController<DoctorDetailsActivity> d) {
        // Looked up afresh on each call, since the fragment may not exist yet while the details
        // load.
        return d.get().getSupportFragmentManager().findFragmentById(R.id.drawer_content);
    }

    @Test
    public void submitNeedsTextAndTheTemplatesFillItInTurn() throws Exception {
        seed("");
        ApplyCooperationActivity activity = openForm(formFor("13900000002"));
        Button submit = (Button) activity.findViewById(R.id.btnSubmit);
        EditText content = (EditText) activity.findViewById(R.id.edtContent);
        // An empty form cannot be sent, and the counter reads 0 of a limit of 100.
        assertFalse(submit.isEnabled());
        assertEquals("0/100", text(activity, R.id.tvTip));

        content.setText("你好");
        assertTrue(submit.isEnabled());
        // Two characters typed give "2/100", so the counter counts characters.
        assertEquals("2/100", text(activity, R.id.tvTip));
        content.setText("");
        assertFalse(submit.isEnabled());

        // the quick texts come from the server and cycle
        TestSupport.waitFor(() -> {
            // Templates arrive from the server asynchronously, so the click is repeated until one
            // fills the box; clicks before loading leave it empty.
            activity.findViewById(R.id.tvExample).performClick();
            return content.length() > 0;
        });
        assertEquals("您好，希望与您合作", content.getText().toString());
        // The label shows the position of the inserted text among the two templates.
        assertEquals("快捷模板(1/2)", text(activity, R.id.tvExample));
        assertTrue(submit.isEnabled());
        activity.findViewById(R.id.tvExample).performClick();
        assertEquals("诚邀您加入团队", content.getText().toString());
        assertEquals("快捷模板(2/2)", text(activity, R.id.tvExample));
        activity.findViewById(R.id.tvExample).performClick();
        // A third click wraps past the last template back to the first.
        assertEquals("快捷模板(1/2)", text(activity, R.id.tvExample));
    }

    @Test
    public void aRefusedApplicationShowsWhyAndKeepsTheForm() throws Exception {
        // An earlier application from the same doctor to the same recipient already exists, so the
        // server refuses another.
        seed(",\"cooperationApplies\":[{\"from\":\"13900000001\",\"to\":\"13900000002\",\"applyInfo\":\"第一次申请\"}]");
        ApplyCooperationActivity activity = openForm(formFor("13900000002"));
        ((EditText) activity.findViewById(R.id.edtContent)).setText("再次申请");
        activity.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitFor(() -> "已申请，请等待对方处理".equals(TestSupport.latestToast()));
        // A refused submit keeps the form open with the typed text intact.
        assertFalse(activity.isFinishing());
        assertEquals("再次申请", ((EditText) activity.findViewById(R.id.edtContent)).getText().toString());
    }
}
