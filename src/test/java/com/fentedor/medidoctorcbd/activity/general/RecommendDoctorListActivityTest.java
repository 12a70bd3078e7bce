/*
 * Follows a declined referral into the doctor recommendation list and checks paging there. The
 * first test declines through GeneralRefrerralApplyActivity, opens each screen the app starts next
 * through ReferralDesk.open, and picks 孙专家 from the list. It then submits on the referral web page
 * and checks the stored referral's status and specialist before confirming back to MainActivity.
 * The second test seeds a page size of one and two team specialists, so the list fills one doctor
 * at a time.
 */
package com.fentedor.medidoctorcbd.activity.general;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.view.View;

import com.fentedor.medidoctorcbd.OlderSession;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.activity.MainActivity;
import com.fentedor.medidoctorcbd.activity.webview.RefrerralWebViewActivity;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * After declining a patient's referral request the GP is offered the specialists of his team; he
 * picks one, sends the referral to him from the referral page and goes back to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendDoctorListActivityTest {

    /** 孙专家, a specialist of the GP's team. */
    static final String SUN = "{\"accounts\":[{\"mobile\":\"13900000004\",\"password\":\"pass1234\",\"realname\":\"孙专家\","
            + "\"doctorType\":2,\"isCertified\":2,\"titleType\":\"副主任医师\",\"hospitalName\":\"省中医院\","
            + "\"description\":\"擅长冠心病\",\"inService\":true},{\"mobile\":\"13900000001\",\"team\":[\"13900000004\"]}]}";

    /**
     * Reads a TextView inside a row view, because rows are built from the adapter rather than
     * found in the activity.
     */
    static String text(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void declinedRequestGoesToAPickedSpecialist() throws Exception {
        String id = ReferralDesk.referral("applying", ReferralDesk.GP);
        // Adds 孙专家 and the GP's team membership on top of the seeded data without a reset, so the
        // referral created above is kept.
        ReferralDesk.add(SUN);
        ReferralDesk.tapTask("未接受");
        GeneralRefrerralApplyActivity request = ReferralDesk.open(GeneralRefrerralApplyActivity.class);
        TestSupport.waitFor(() -> "张三".equals(GeneralReferralApplyTest.text(request, R.id.tv_patient_name)));
        request.findViewById(R.id.btn_refuse).performClick();
        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(reason).getView()).setText("患者要求换医院");
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Declining made the app start the recommendation screen, and ReferralDesk.open fails if
        // any other screen was started.
        RecommendDoctorListActivity screen = ReferralDesk.open(RecommendDoctorListActivity.class);
        assertEquals("推荐医生", GeneralReferralApplyTest.text(screen, R.id.tv_title));
        final ListView list = (ListView) screen.findViewById(R.id.lmlv_doctor_team);
        // Waits until exactly one doctor row sits between the header and footer views, since 孙专家
        // is the only team member seeded here.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 1);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("孙专家", text(row, R.id.tv_name));
        assertEquals("省中医院", text(row, R.id.tv_hospital));
        assertEquals("擅长冠心病", text(row, R.id.tv_begood));
        // The row's sign button leads to the referral web page, which is opened next from the
        // started intent.
        row.findViewById(R.id.btn_sign).performClick();

        RefrerralWebViewActivity page = ReferralDesk.open(RefrerralWebViewActivity.class);
        page.findViewById(R.id.button_sumbit).performClick();
        // A newly showing AlertDialog, other than the earlier reason dialog, marks the submit as
        // done.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog() != reason);
        assertEquals("waiting", ReferralDesk.stored(id).get("status").getAsString());
        // The referral is waiting again and now names 孙专家's backend id as _sp.
        assertEquals(TeamBackend.idOf("13900000004"), ReferralDesk.stored(id).get("_sp").getAsString());
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming that dialog starts MainActivity and finishes the web page.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), Screens.next().getComponent().getClassName());
        TestSupport.waitFor(page::isFinishing);
    }

    @Test
    public void theNextPageOfSpecialistsJoinsTheListAtItsEnd() throws Exception {
        // With doctorPageSize 1, each page holds one doctor. The GP's team lists 13900000002 (李专家)
        // before 13900000004 (孙专家).
        TeamBackend.seed("{\"accounts\":[" + TeamBackend.DOCTORS + ",{\"mobile\":\"13900000004\",\"password\":\"pass1234\","
                + "\"realname\":\"孙专家\",\"doctorType\":2,\"isCertified\":2},"
                + "{\"mobile\":\"13900000001\",\"team\":[\"13900000002\",\"13900000004\"]}],\"settings\":{\"doctorPageSize\":1}}");
        OlderSession.signIn(ReferralDesk.GP, "pass1234");
        RecommendDoctorListActivity screen = Robolectric.buildActivity(RecommendDoctorListActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lmlv_doctor_team);
        // Header and footer counts are captured once, so the waits compare only doctor rows: one
        // after the first load and two after the next page.
        int rows = list.getHeaderViewsCount() + list.getFooterViewsCount();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == rows + 1);

        screen.onLoadMore(); // the list scrolled to its end
        TestSupport.waitFor(() -> list.getAdapter().getCount() == rows + 2);
        // The next page is appended after the first, so 李专家 stays first and 孙专家 follows.
        assertEquals("李专家", text(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), R.id.tv_name));
        assertEquals("孙专家", text(list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list), R.id.tv_name));
    }
}
