/*
 * Checks the symptom-description sub-screen opened from the GP's first-time request. It lists the
 * single server symptom item, and tapping the item opens a dialog of degrees. The picked degree
 * shows in the row, and saving stores it under health, then 症状描述, keyed by the symptom name.
 * Success is confirmed by the stored record, then by the screen finishing with the 保存成功 toast.
 */
package com.fentedor.medidoctorcbd.activity.general;

import android.app.AlertDialog;
import android.widget.ListView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The symptom description of a referral request (from the GP's request screen): the server's
 * symptom items are listed, the GP picks a degree and saves it to the referral.
 */
@RunWith(RobolectricTestRunner.class)
public class SymptomDescriptionTest {

    @Test
    public void picksADegreeAndSavesIt() throws Exception {
        String id = ReferralDesk.referral("applying", ReferralDesk.GP);
        ReferralDesk.tapTask("未接受");
        GeneralRefrerralApplyActivity request = ReferralDesk.open(GeneralRefrerralApplyActivity.class);
        TestSupport.waitFor(() -> "张三".equals(GeneralReferralApplyTest.text(request, R.id.tv_patient_name)));
        request.findViewById(R.id.rl_symptom_description).performClick();
        SymptomDescriptionActivity screen = ReferralDesk.open(SymptomDescriptionActivity.class);
        assertEquals("症状描述", GeneralReferralApplyTest.text(screen, R.id.tv_title));
        final ListView list = (ListView) screen.findViewById(R.id.list_symptom);
        // Items arrive from the server after the screen opens, hence the wait for the one row.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("咳嗽", RecommendDoctorListActivityTest.text(list.getAdapter().getView(0, null, list), R.id.txt_symptom_name));

        // performItemClick fires the list's item listener for row 0, which is expected to show the
        // degree AlertDialog. clickOnItem(1) then picks its second entry.
        shadowOf(list).performItemClick(0);
        AlertDialog degrees = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(degrees).clickOnItem(1);
        // The row is built again from the adapter so the check sees the value the adapter now
        // holds.
        assertEquals("轻度", RecommendDoctorListActivityTest.text(list.getAdapter().getView(0, null, list), R.id.txt_symptom_value));
        screen.findViewById(R.id.btn_save).performClick();
        TestSupport.waitFor(() -> ReferralDesk.stored(id).has("health"));
        assertEquals("轻度", ReferralDesk.stored(id).getAsJsonObject("health").getAsJsonObject("症状描述")
                .get("咳嗽").getAsString());
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("保存成功", TestSupport.latestToast());
    }
}
