/*
 * Tests the list of specialists a GP may apply to, opened from RecommendDoctorListActivity's
 * specialty button with type 2. The seed adds a second certified specialist and a team entry next
 * to the default doctors, yet one row is expected. It also adds a signing template whose title
 * heads the apply dialog. Applying goes through an AlertDialog holding that title, the doctor's
 * name and a reason field. A sent application turns the row's button into a disabled 已申请, an empty
 * reason is stopped with a toast, and onLoadMore appends the next page of doctors. Rows are always
 * read through row(), which skips header views.
 */
package com.fentedor.medidoctorcbd.activity.specialty;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.OlderSession;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.activity.general.RecommendDoctorListActivity;
import com.fentedor.medidoctorcbd.activity.general.ReferralDesk;
import com.fentedor.medidoctorcbd.ui.doctorinfo.DoctorDetailsActivity;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The specialists a GP may sign with ("推荐的专科医生" from the recommended doctors): he applies to
 * one with a reason under the signing template's title, and the list then shows the application.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialtyListActivityTest {

    /**
     * Seeds accounts and template and signs in as the GP. It then clicks the specialty button on
     * the recommend screen and launches the intent that click produced. Returns once the first
     * doctor row has loaded.
     */
    private SpecialtyListActivity open() throws Exception {
        TeamBackend.seed("{\"accounts\":[" + TeamBackend.DOCTORS + ",{\"mobile\":\"13900000004\",\"password\":\"pass1234\","
                + "\"realname\":\"孙专家\",\"doctorType\":2,\"isCertified\":2},{\"mobile\":\"13900000001\",\"team\":[\"13900000004\"]}],"
                + "\"templates\":[{\"id\":\"1\",\"title\":\"签约合作申请\",\"model\":[\"希望与您签约\"]}]}");
        OlderSession.signIn(ReferralDesk.GP, "pass1234");
        RecommendDoctorListActivity recommend = Robolectric.buildActivity(RecommendDoctorListActivity.class).setup().get();
        recommend.findViewById(R.id.btn_specialty).performClick();
        Intent next = Screens.next();
        // getIntExtra falls back to 0, so an intent without the type extra fails this check.
        assertEquals(2, next.getIntExtra("type", 0));
        SpecialtyListActivity screen = Robolectric.buildActivity(SpecialtyListActivity.class, next).setup().get();
        assertEquals("推荐的专科医生", ((TextView) screen.findViewById(R.id.top_view_text)).getText().toString());
        TestSupport.waitFor(() -> "李专家".equals(name(row(screen))));
        return screen;
    }

    /**
     * getCount includes header and footer views, so a data row exists only when the count is above
     * headers plus footers. With 1 header, 1 footer and 1 doctor the count is 3, which beats 2, so
     * position 1 is built. With no doctors the count is 2 and null is returned.
     */
    private static View row(SpecialtyListActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.doctor_list_view);
        int first = list.getHeaderViewsCount();
        return list.getAdapter().getCount() > first + list.getFooterViewsCount()
                ? list.getAdapter().getView(first, null, (ViewGroup) list) : null;
    }

    /**
     * Null-safe so the waitFor polls can call it before any row exists.
     */
    private static String name(View row) {
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * Remembers the dialog shown before the click and waits until the latest one is a different
     * AlertDialog, so a dialog left over from an earlier step is never returned as the sign form.
     */
    private static AlertDialog signDialog(View row) throws Exception {
        final Object before = ShadowDialog.getLatestDialog();
        row.findViewById(R.id.btn_sign).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void appliesToASpecialistWithAReason() throws Exception {
        SpecialtyListActivity screen = open();
        ListView list = (ListView) screen.findViewById(R.id.doctor_list_view);
        // Data rows are the count minus headers and footers. Only one specialist is expected
        // although two certified ones were seeded.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        Button sign = (Button) row(screen).findViewById(R.id.btn_sign);
        assertEquals("申请合作", sign.getText().toString());
        assertTrue(sign.isEnabled());

        AlertDialog dialog = signDialog(row(screen));
        // The dialog's custom view is expected to hold the template title, the doctor's name and
        // the reason EditText as its first three children, in that order.
        ViewGroup form = (ViewGroup) org.robolectric.Shadows.shadowOf(dialog).getView();
        assertEquals("签约合作申请", ((TextView) form.getChildAt(0)).getText().toString());
        assertEquals("李专家", ((TextView) form.getChildAt(1)).getText().toString());
        ((EditText) form.getChildAt(2)).setText("希望转诊合作");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The row is rebuilt from the adapter on each poll, so the button label reflects the data
        // after the send.
        TestSupport.waitFor(() -> "已申请".equals(((Button) row(screen).findViewById(R.id.btn_sign)).getText().toString()));
        assertFalse(row(screen).findViewById(R.id.btn_sign).isEnabled());
        // The stored application is found by its _to field, which holds the specialist's id, and
        // must carry the typed reason.
        assertEquals("希望转诊合作", TeamBackend.find("cooperationApplies", "_to", TeamBackend.idOf(ReferralDesk.SP))
                .get("applyInfo").getAsString());
    }

    @Test
    public void anEmptyReasonIsNotSentAndARowOpensTheDoctor() throws Exception {
        SpecialtyListActivity screen = open();
        AlertDialog dialog = signDialog(row(screen));
        // Confirms with the reason field left empty.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "请填写申请理由".equals(TestSupport.latestToast()));
        // find gives null when no application matches, showing nothing was stored for this
        // specialist.
        assertNull(TeamBackend.find("cooperationApplies", "_to", TeamBackend.idOf(ReferralDesk.SP)));

        // Tapping the row's details area should open DoctorDetailsActivity for that doctor's id
        // with type 6.
        row(screen).findViewById(R.id.layout_details).performClick();
        Intent details = Screens.next();
        assertEquals(DoctorDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(TeamBackend.idOf(ReferralDesk.SP), details.getStringExtra("doctorId"));
        assertEquals(6, details.getIntExtra("type", 0));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // Only the first screen's intent is kept. A fresh screen is built after the page size
        // becomes 1, so its first load holds a single doctor and the added specialist can only
        // come from the next page.
        Intent opened = open().getIntent();
        ReferralDesk.add("{\"accounts\":[{\"mobile\":\"13900000005\",\"password\":\"pass1234\",\"realname\":\"周专家\","
                + "\"doctorType\":2,\"isCertified\":2}],\"settings\":{\"doctorPageSize\":1}}");
        SpecialtyListActivity screen = Robolectric.buildActivity(SpecialtyListActivity.class, opened).setup().get();
        TestSupport.waitFor(() -> "李专家".equals(name(row(screen))));
        ListView list = (ListView) screen.findViewById(R.id.doctor_list_view);
        int first = list.getHeaderViewsCount();

        // Calls onLoadMore directly instead of scrolling the list to its end.
        screen.onLoadMore();
        // Two data rows means the first page's doctor stayed and the new one was appended at first
        // + 1.
        TestSupport.waitFor(() -> list.getAdapter().getCount() - first - list.getFooterViewsCount() == 2);
        assertEquals("周专家", name(list.getAdapter().getView(first + 1, null, list)));
    }
}
