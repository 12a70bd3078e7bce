/*
 * Tests the specialist's side of a referral, reached from his task tabs.
 * SpecialtyConfirmRefrerralActivity handles a waiting referral and SpecialtyLeaveHospatilActivity
 * one being served. Accepting needs a treatment day picked from a popup; it sets status serving
 * with that day and raises the static SpecialtyHomeFragment.needsLoad flag. Refusing stores the
 * dialog text as refuseText with status refused, and discharging stores the picked reason with
 * status done. The last test hands the referral to another doctor after the task list has loaded
 * and expects a toast and an empty screen.
 */
package com.fentedor.medidoctorcbd.activity.specialty;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.activity.general.ReferralDesk;
import com.fentedor.medidoctorcbd.fragment.specialty.SpecialtyHomeFragment;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The specialist's side of a referral (opened from his referral list by its status): he takes the
 * patient in on a chosen day or refuses with a reason; later he discharges the patient.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialtyReferralTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Opens the referral in the 未接受 tab and returns once its patient name shows.
     */
    private SpecialtyConfirmRefrerralActivity openWaiting(String id) throws Exception {
        ReferralDesk.tapSpecialtyTask("未接受");
        final SpecialtyConfirmRefrerralActivity screen = ReferralDesk.open(SpecialtyConfirmRefrerralActivity.class);
        TestSupport.waitFor(() -> "张三".equals(text(screen, R.id.referral_detail_name)));
        return screen;
    }

    @Test
    public void takesThePatientInOnAChosenDay() throws Exception {
        String id = ReferralDesk.referral("waiting", ReferralDesk.SP);
        SpecialtyConfirmRefrerralActivity screen = openWaiting(id);
        assertEquals("王医生", text(screen, R.id.referral_detail_from_name));
        assertEquals("李专家", text(screen, R.id.referral_detail_to_department));
        assertEquals("心电图异常", text(screen, R.id.referral_detail_report));

        screen.findViewById(R.id.referral_detail_treatment_time_choose).performClick();
        // The day chooser is a PopupWindow whose content is a LinearLayout of options. Child 1 is
        // tapped, and only the yyyy-MM-dd shape of the chosen day is checked.
        PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
        ((LinearLayout) popup.getContentView()).getChildAt(1).performClick();
        String day = text(screen, R.id.referral_detail_treatment_time);
        assertTrue(day.matches("\\d{4}-\\d{2}-\\d{2}"));
        // Cleared first, so the check after confirming shows the screen itself set the flag.
        SpecialtyHomeFragment.needsLoad = false;
        screen.findViewById(R.id.referral_detail_confirm).performClick();

        TestSupport.waitFor(() -> "serving".equals(ReferralDesk.stored(id).get("status").getAsString()));
        assertEquals(day, ReferralDesk.stored(id).get("treatmentTime").getAsString());
        TestSupport.waitFor(screen::isFinishing);
        assertTrue(SpecialtyHomeFragment.needsLoad);
    }

    @Test
    public void refusesWithAReasonButNotWithoutADay() throws Exception {
        String id = ReferralDesk.referral("waiting", ReferralDesk.SP);
        SpecialtyConfirmRefrerralActivity screen = openWaiting(id);
        // Confirming before any day is picked is stopped with a toast and the screen stays open.
        screen.findViewById(R.id.referral_detail_confirm).performClick();
        TestSupport.waitFor(() -> "请选择诊治时间".equals(TestSupport.latestToast()));
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.referral_detail_show_residual).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("本科室无床位");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "refused".equals(ReferralDesk.stored(id).get("status").getAsString()));
        // refuseText is stored as an array, with the typed reason as its first element.
        assertEquals("本科室无床位", ReferralDesk.stored(id).getAsJsonArray("refuseText").get(0).getAsString());
        TestSupport.waitFor(screen::isFinishing);
    }

    @Test
    public void dischargesWithTheChosenReason() throws Exception {
        String id = ReferralDesk.referral("serving", ReferralDesk.SP);
        ReferralDesk.tapSpecialtyTask("待服务");
        final SpecialtyLeaveHospatilActivity screen = ReferralDesk.open(SpecialtyLeaveHospatilActivity.class);
        TestSupport.waitFor(() -> "张三".equals(text(screen, R.id.referral_detail_name)));
        assertEquals("明确诊断", text(screen, R.id.referral_detail_objective));
        // the referring GP
        assertEquals("王医生", text(screen, R.id.referral_patient_doctor_name));

        screen.findViewById(R.id.referral_leave_select_showall).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the second reason in the list, expected to be 好转, before the positive button
        // submits the discharge.
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "done".equals(ReferralDesk.stored(id).get("status").getAsString()));
        JsonObject r = ReferralDesk.stored(id);
        assertEquals("好转", r.get("leaveReason").getAsString());
        TestSupport.waitFor(screen::isFinishing);
    }

    @Test
    public void anotherDoctorsReferralIsNotShown() throws Exception {
        String id = ReferralDesk.referral("serving", ReferralDesk.SP);
        // The tab's list is loaded before the owner changes, so the click below opens a referral
        // that now belongs to someone else.
        ListView tasks = ReferralDesk.specialtyTasks("待服务");
        ReferralDesk.set(id, "_sp", TeamBackend.idOf(ReferralDesk.GP)); // handed to another doctor meanwhile
        // The position skips header views to reach the first data row.
        tasks.performItemClick(null, tasks.getHeaderViewsCount(), 0);
        SpecialtyLeaveHospatilActivity screen = ReferralDesk.open(SpecialtyLeaveHospatilActivity.class);
        TestSupport.waitFor(() -> "无权处理该转诊单".equals(TestSupport.latestToast()));
        // When the load is refused, the detail fields stay empty.
        assertEquals("", text(screen, R.id.referral_detail_name));
    }
}
