/*
 * Robolectric tests for the page where a GP sends a referral to a chosen specialist. The open
 * helper seeds a referral and a certified specialist account. It writes the serve id, task id and
 * doctor id into DoctorApplication, which is where the page reads them, and only then builds the
 * activity. The tests press submit, wait for the result dialog or toast, and check three things:
 * the referral record in ReferralDesk, the next started screen, and whether the page is finishing.
 */
package com.fentedor.medidoctorcbd.activity.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.activity.MainActivity;
import com.fentedor.medidoctorcbd.activity.general.ReferralDesk;
import com.fentedor.medidoctorcbd.fragment.HomeFragment;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The referral page for a picked specialist (the referral and doctor as the GP's screens leave
 * them in the application): the page of that referral shows, "leave" after sending goes home at
 * once, "stay" keeps it open until it comes back to the front, and a referral already with a specialist is not sent again.
 */
@RunWith(RobolectricTestRunner.class)
public class RefrerralWebViewActivityTest {

    /**
     * The ids must be stored in the application before setup(), because the page builds its URL
     * from them when it is created. The account JSON marks the doctor as type 2 and certified
     * state 2.
     */
    private ActivityController<RefrerralWebViewActivity> open(String status) throws Exception {
        String id = ReferralDesk.referral(status, ReferralDesk.GP);
        ReferralDesk.add("{\"accounts\":[{\"mobile\":\"13900000004\",\"password\":\"pass1234\",\"realname\":\"孙专家\","
                + "\"doctorType\":2,\"isCertified\":2}]}");
        DoctorApplication app = (DoctorApplication) RuntimeEnvironment.getApplication();
        app.setServeId(id);
        // The task id is not chosen by the test; it is read from the stored referral record, so it
        // matches what ReferralDesk created for this id.
        app.setTaskId(ReferralDesk.stored(id).get("taskId").getAsString());
        // The seeded mobile number is resolved to the doctor's id in the team backend, so the page
        // targets exactly the account added above.
        app.setDoctorId(TeamBackend.idOf("13900000004"));
        return Robolectric.buildActivity(RefrerralWebViewActivity.class,
                new Intent(app, RefrerralWebViewActivity.class)).setup();
    }

    @Test
    public void stayingKeepsThePageUntilItIsShownAgain() throws Exception {
        // A "declined" referral may be sent again. The loaded URL must end with the detail path
        // carrying the application's serveId and doctorId as query parameters.
        ActivityController<RefrerralWebViewActivity> c = open("declined");
        RefrerralWebViewActivity page = c.get();
        String url = shadowOf((WebView) page.findViewById(R.id.my_web_view)).getLastLoadedUrl();
        DoctorApplication app = (DoctorApplication) RuntimeEnvironment.getApplication();
        assertTrue(url, url.endsWith("/gpdoc/referral/showdetail/?serveId=" + app.getServeId()
                + "&doctorId=" + app.getDoctorId()));
        // Sending is asynchronous. By the time the result AlertDialog is showing, the stored
        // referral has moved from "declined" to "waiting".
        page.findViewById(R.id.button_sumbit).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("waiting", ReferralDesk.stored(app.getServeId()).get("status").getAsString());
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button means stay: the page stays open and nothing is started yet.
        done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());
        // Pausing and resuming brings the page back to the front. Only then does it start
        // MainActivity and finish itself.
        c.pause().resume();
        assertEquals(MainActivity.class.getName(), Screens.next().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void leavingAfterSendingGoesHomeAtOnce() throws Exception {
        RefrerralWebViewActivity page = open("declined").get();
        // The static flag is cleared first, so the final assertion proves that the positive button
        // is what set it.
        HomeFragment.needRefresh = false;
        page.findViewById(R.id.button_sumbit).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), Screens.next().getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertTrue(HomeFragment.needRefresh);
    }

    @Test
    public void aReferralAlreadyWithASpecialistIsNotSentAgain() throws Exception {
        // A "waiting" referral already has a specialist. Its _sp value is read before the click so
        // that it can be compared after the refusal toast: it is unchanged, and the page stays
        // open.
        RefrerralWebViewActivity page = open("waiting").get();
        String sp = ReferralDesk.stored(((DoctorApplication) page.getApplication()).getServeId()).get("_sp").getAsString();
        page.findViewById(R.id.button_sumbit).performClick();
        TestSupport.waitFor(() -> "转诊单已处理".equals(TestSupport.latestToast()));
        assertEquals(sp, ReferralDesk.stored(((DoctorApplication) page.getApplication()).getServeId()).get("_sp").getAsString());
        assertFalse(page.isFinishing());
    }
}
