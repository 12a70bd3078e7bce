/*
 * Tests the GP's handling of an incoming referral order. ReferralDesk seeds one referral in the
 * applying state, the GP taps the 未接受 task on the main screen, and the next started screen is
 * built from its intent. The tests then either choose an objective from the popup list, edit the
 * report and send, or decline through the reason dialog. They check the stored referral's status
 * and fields, the toast and, after a decline, the start of RecommendDoctorListActivity.
 */
package com.fentedor.medidoctorcbd.activity.general;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The GP's referral request (a "转诊服务" order 未接受 in his list): the request shows, he picks the
 * objective, writes the report and sends it on to the specialist, or declines it with a reason.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralReferralApplyTest {

    /**
     * The tapped task starts the screen, and the patient name 张三 appearing marks the request as
     * loaded.
     */
    private GeneralRefrerralApplyActivity openRequest(String id) throws Exception {
        ReferralDesk.tapTask("未接受");
        final GeneralRefrerralApplyActivity screen = ReferralDesk.open(GeneralRefrerralApplyActivity.class);
        TestSupport.waitFor(() -> "张三".equals(text(screen, R.id.tv_patient_name)));
        return screen;
    }

    /**
     * Also used by RecommendDoctorListActivityTest to read a TextView's text from any activity.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void sendsTheRequestOnWithObjectiveAndReport() throws Exception {
        String id = ReferralDesk.referral("applying", ReferralDesk.GP);
        GeneralRefrerralApplyActivity screen = openRequest(id);
        assertEquals("反复胸闷三月", text(screen, R.id.tv_describe));
        assertEquals("心电图异常", text(screen, R.id.et_report));

        // Opens the objective picker, whose list holds the two referralObjectives seeded by
        // ReferralDesk, so position 1 is 手术治疗.
        screen.findViewById(R.id.ll_inspection).performClick();
        PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        assertEquals("手术治疗", text(screen, R.id.tv_objective));
        ((EditText) screen.findViewById(R.id.et_report)).setText("建议冠脉造影");
        screen.findViewById(R.id.btn_apply).performClick();

        // Sending moves the stored referral from applying to waiting, with the chosen objective
        // and the edited report.
        TestSupport.waitFor(() -> "waiting".equals(ReferralDesk.stored(id).get("status").getAsString()));
        JsonObject r = ReferralDesk.stored(id);
        assertEquals("手术治疗", r.get("objective").getAsString());
        assertEquals("建议冠脉造影", r.get("report").getAsString());
        // The screen closes only after the send has been stored, and the 申请成功 toast follows.
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("申请成功", TestSupport.latestToast());
    }

    @Test
    public void declinesWithAReasonThenOffersOtherDoctors() throws Exception {
        String id = ReferralDesk.referral("applying", ReferralDesk.GP);
        GeneralRefrerralApplyActivity screen = openRequest(id);
        // A first confirm with the reason left empty is refused with a toast and changes nothing,
        // so the dialog is opened a second time.
        screen.findViewById(R.id.btn_refuse).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "请填写拒绝理由".equals(TestSupport.latestToast()));

        screen.findViewById(R.id.btn_refuse).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom view is the reason field itself.
        EditText reason = (EditText) shadowOf(dialog).getView();
        reason.setText("患者已转他院");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Declining sets the status to declined and puts the typed reason first in refuseText,
        // then starts RecommendDoctorListActivity.
        TestSupport.waitFor(() -> "declined".equals(ReferralDesk.stored(id).get("status").getAsString()));
        assertEquals("患者已转他院", ReferralDesk.stored(id).getAsJsonArray("refuseText").get(0).getAsString());
        assertEquals(RecommendDoctorListActivity.class.getName(),
                com.fentedor.medidoctorcbd.Screens.next().getComponent().getClassName());
    }

    @Test
    public void anEmptyObjectiveIsRefusedAndTheRequestStays() throws Exception {
        String id = ReferralDesk.referral("applying", ReferralDesk.GP);
        // Blanks the stored objective before opening, so the form starts with no objective chosen.
        ReferralDesk.set(id, "objective", "");
        GeneralRefrerralApplyActivity screen = openRequest(id);
        screen.findViewById(R.id.btn_apply).performClick();
        TestSupport.waitFor(() -> "请选择诊治目的".equals(TestSupport.latestToast()));
        // Sending with no objective is refused with a toast, the status stays applying, and the
        // screen stays open.
        assertEquals("applying", ReferralDesk.stored(id).get("status").getAsString());
        assertTrue(!screen.isFinishing());
    }
}
