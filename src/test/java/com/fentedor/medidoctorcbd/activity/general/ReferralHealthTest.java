/*
 * Drives the GP's referral screens under Robolectric and checks two things: a refused referral can
 * be sent again, and health records typed on sub-screens end up in the stored referral's "health"
 * object. Each test seeds a referral with ReferralDesk.referral and reaches its screen through a
 * task tab. It then opens the sub-screen that the tap started with ReferralDesk.open. Results are
 * checked by polling ReferralDesk.stored inside TestSupport.waitFor rather than right after the
 * click. The last test changes the stored status between loading and saving, to check that the
 * save is turned down once the referral is no longer refused.
 */
package com.fentedor.medidoctorcbd.activity.general;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The refused referral (被拒绝) shows the specialist's reason and is sent again; its health records
 * (chief complaint, vital signs) are filled in from the referral screen before it is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferralHealthTest {

    /**
     * Returns only after the seeded patient name is shown, so later clicks act on a screen whose
     * referral data has loaded.
     */
    private GeneralAgainRefrerralApplyActivity openRefused(String id) throws Exception {
        ReferralDesk.tapTask("被拒绝");
        final GeneralAgainRefrerralApplyActivity screen = ReferralDesk.open(GeneralAgainRefrerralApplyActivity.class);
        TestSupport.waitFor(() -> "张三".equals(GeneralReferralApplyTest.text(screen, R.id.patientNameView)));
        return screen;
    }

    @Test
    public void aRefusedReferralIsSentAgain() throws Exception {
        // The refused seed carries the refusal reason and the specialist name that the assertions
        // below read back from the screen.
        String id = ReferralDesk.referral("refused", ReferralDesk.GP);
        GeneralAgainRefrerralApplyActivity screen = openRefused(id);
        assertEquals("床位已满", GeneralReferralApplyTest.text(screen, R.id.refuseTextView));
        assertEquals("李专家", GeneralReferralApplyTest.text(screen, R.id.toNameView));
        // Sending again should put the stored status back to waiting, drop refuseText from the
        // record and finally close the screen.
        screen.findViewById(R.id.agreeButton).performClick();
        TestSupport.waitFor(() -> "waiting".equals(ReferralDesk.stored(id).get("status").getAsString()));
        assertNull(ReferralDesk.stored(id).get("refuseText"));
        TestSupport.waitFor(screen::isFinishing);
    }

    @Test
    public void chiefComplaintIsSavedAndShownAgain() throws Exception {
        String id = ReferralDesk.referral("refused", ReferralDesk.GP);
        GeneralAgainRefrerralApplyActivity referral = openRefused(id);
        // The text saved in ChiefComplaintActivity is stored under health, then 主诉, then
        // mediHistory, as the assertion below reads it.
        referral.findViewById(R.id.chiefComplaintLayout).performClick();
        ChiefComplaintActivity screen = ReferralDesk.open(ChiefComplaintActivity.class);
        ((EditText) screen.findViewById(R.id.complaintEdit)).setText("胸闷伴气短两周");
        screen.findViewById(R.id.rightButton).performClick();
        TestSupport.waitFor(() -> ReferralDesk.stored(id).has("health"));
        assertEquals("胸闷伴气短两周", ReferralDesk.stored(id).getAsJsonObject("health")
                .getAsJsonObject("主诉").get("mediHistory").getAsString());
        // The editor finishes only after the save has gone through, so waiting on it here keeps
        // the reopen below from racing it.
        TestSupport.waitFor(screen::isFinishing);

        // Reopening the editor must prefill the saved text, which shows the screen loads existing
        // records and does not start blank.
        referral.findViewById(R.id.chiefComplaintLayout).performClick();
        final ChiefComplaintActivity again = ReferralDesk.open(ChiefComplaintActivity.class);
        TestSupport.waitFor(() -> "胸闷伴气短两周".equals(((EditText) again.findViewById(R.id.complaintEdit)).getText().toString()));
    }

    @Test
    public void vitalSignsListTheServersItemsAndSaveTheTypedOnes() throws Exception {
        // Uses the first-time request screen (applying status, 未接受 tab) rather than the resend
        // screen, and its own row id for vital signs.
        String id = ReferralDesk.referral("applying", ReferralDesk.GP);
        ReferralDesk.tapTask("未接受");
        final GeneralRefrerralApplyActivity referral = ReferralDesk.open(GeneralRefrerralApplyActivity.class);
        TestSupport.waitFor(() -> "张三".equals(GeneralReferralApplyTest.text(referral, R.id.tv_patient_name)));
        referral.findViewById(R.id.rl_temperature).performClick();
        VitalSignsActivity screen = ReferralDesk.open(VitalSignsActivity.class);
        final ListView list = (ListView) screen.findViewById(R.id.collection_list);
        // The server offers two vital-sign items. Only the first row is filled, so the check below
        // can show that an untouched item (心率) is left out of the saved object rather than stored
        // empty.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        ((EditText) row.findViewById(R.id.edit_symptom_value)).setText("36.8");
        screen.findViewById(R.id.submit_btn).performClick();
        TestSupport.waitFor(() -> ReferralDesk.stored(id).has("health"));
        JsonObject signs = ReferralDesk.stored(id).getAsJsonObject("health").getAsJsonObject("生命体征");
        assertEquals("36.8", signs.get("体温").getAsString());
        assertFalse(signs.has("心率"));
        TestSupport.waitFor(screen::isFinishing);
    }

    @Test
    public void recordsOfASentReferralCannotBeChanged() throws Exception {
        String id = ReferralDesk.referral("refused", ReferralDesk.GP);
        GeneralAgainRefrerralApplyActivity referral = openRefused(id);
        // Changing the status after the screen has loaded makes the save arrive for a referral
        // that is no longer refused.
        ReferralDesk.set(id, "status", "waiting"); // sent again meanwhile
        referral.findViewById(R.id.chiefComplaintLayout).performClick();
        ChiefComplaintActivity screen = ReferralDesk.open(ChiefComplaintActivity.class);
        ((EditText) screen.findViewById(R.id.complaintEdit)).setText("头晕");
        screen.findViewById(R.id.rightButton).performClick();
        // The refusal shows the toast, writes no health object and leaves the editor open.
        TestSupport.waitFor(() -> "转诊单已处理".equals(TestSupport.latestToast()));
        assertFalse(ReferralDesk.stored(id).has("health"));
        assertFalse(screen.isFinishing());
    }
}
