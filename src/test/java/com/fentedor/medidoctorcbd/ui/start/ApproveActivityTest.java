/*
 * Tests of the certification screen, built directly with a "certified" extra; the titles show "0"
 * as not certified and "1" as under review. setUp resets the Screens record and seeds one
 * uncertified general practitioner. It then signs in through the web login page and discards the
 * screens recorded so far, so each test sees only screens started by its own steps. Screens.next
 * and started read those recorded starts, and ServerCalls checks what the server now holds.
 */
package com.fentedor.medidoctorcbd.ui.start;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.WebLogin;
import com.fentedor.medidoctorcbd.bean.event.ClearActivityEvent;
import com.fentedor.medidoctorcbd.ui.main.GeneralMainActivity;
import com.fentedor.medidoctorcbd.ui.webview.LoginWebviewActivity;
import com.fentedor.medidoctorcbd.ui.webview.NativeWebViewActivity;
import com.fentedor.medidoctorcbd.widget.toolbar.TitleBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The certification page ("certifiedReject"), as the web home opens it: sign out, complete the
 * doctor's data, or wait while the certification is reviewed.
 */
@RunWith(RobolectricTestRunner.class)
public class ApproveActivityTest {
    private Application app;
    /**
     * Kept for its session cookie, which the sign-out test replays to see whether the server still
     * accepts the session.
     */
    private WebLogin.Account account;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Screens.freshStart();
        ServerCalls.seed("{\"reset\":true,\"accounts\":[{\"mobile\":\"13900000001\",\"password\":\"gp1234\","
                + "\"realname\":\"王医生\",\"doctorType\":1,\"isCertified\":0}]}");
        account = WebLogin.signIn(WebLogin.open(app), "13900000001", "gp1234", WebLogin.HOME_PATH);
        Screens.started();
    }

    private ApproveActivity open(String certified) {
        // Each call builds a new activity through setup, so one test can hold several of these
        // screens at once.
        Intent intent = new Intent(app, ApproveActivity.class).putExtra("certified", certified);
        return Robolectric.buildActivity(ApproveActivity.class, intent).setup().get();
    }

    @Test
    public void signOutEndsTheSessionAndReturnsToTheLoginPage() throws Exception {
        ApproveActivity approve = open("0");
        View signOut = approve.findViewById(R.id.sign_out);
        assertEquals("退出登录", ((TextView) signOut).getText().toString());

        // Sign-out opens the login page, clears is_Login and finishes the screen.
        signOut.performClick();

        Intent next = Screens.next();
        assertEquals(LoginWebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(false, SharedPrefUtils.readTempData(app, "is_Login", true));
        assertTrue(approve.isFinishing());
        // Polls until a request made with the old session's cookie gets code 2 back, since the
        // server-side logout completes after the click.
        TestSupport.waitFor(() -> ServerCalls.post("/record/data/", account.sessionCookie,
                "videoId", "v1", "startTime", "1", "time", "1").code() == 2);
    }

    @Test
    public void completingTheDataOpensTheBasicInfoPageUntilTheServerSaysCertified() throws Exception {
        ApproveActivity approve = open("0");
        assertEquals("未认证", title(approve));
        approve.findViewById(R.id.btn_perfect_info).performClick();
        Intent next = Screens.next();
        assertEquals(NativeWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/matrix/user.html#/doctor/basic", next.getStringExtra("url"));

        // Seeding without reset updates only the certification state of the existing account.
        ServerCalls.seed("{\"accounts\":[{\"mobile\":\"13900000001\",\"isCertified\":2}]}");
        ApproveActivity passed = open("0");
        // The extra still says "0", so the shown back arrow is the sign that this screen asked the
        // server and learned the account is now certified.
        TestSupport.waitFor(() -> passedBackArrowShown(passed));
        Screens.settle();
        passed.findViewById(R.id.btn_perfect_info).performClick();
        TestSupport.waitFor(() -> true);
        // Once certified, the button opens no basic-info page and only shows a toast.
        assertFalse(Screens.wasStarted(NativeWebViewActivity.class));
        assertEquals("您已通过认证", TestSupport.latestToast());
    }

    @Test
    public void underReviewOffersThePhoneAndMovesOnWhenTheReviewEnds() throws Exception {
        ApproveActivity approve = open("1");
        assertEquals("审核中", title(approve));
        // While under review, the complete-data button is hidden and the support phone is offered;
        // tapping it opens the dialer with that number.
        assertEquals(View.GONE, approve.findViewById(R.id.btn_perfect_info).getVisibility());
        TextView phone = approve.findViewById(R.id.tv_consumer_phone);
        assertEquals(View.VISIBLE, phone.getVisibility());
        phone.performClick();
        Intent dial = Screens.next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        // A second, not-certified screen is open when the event is posted, to show that the event
        // finishes only the under-review screen.
        ApproveActivity notCertified = open("0");
        RxBus.getDefault().post("1040", new ClearActivityEvent());
        TestSupport.waitFor(() -> approve.isFinishing());
        // the stored doctor type (a general practitioner) picks the main screen
        assertEquals(GeneralMainActivity.class.getName(), Screens.next().getComponent().getClassName());
        // next() took the only started screen, so nothing else was opened.
        assertTrue(Screens.started().isEmpty());
        assertFalse(notCertified.isFinishing());
    }

    private static String title(ApproveActivity activity) {
        // The title is read from the title bar's own getter rather than from a TextView.
        return ((TitleBarView) activity.findViewById(R.id.titleBar)).getNavTitle();
    }

    private static boolean passedBackArrowShown(ApproveActivity activity) {
        // The null check covers a title bar without a navigation view; the result is false rather
        // than an exception.
        return activity.findViewById(R.id.titlebar_navigation) != null
                && activity.findViewById(R.id.titlebar_navigation).getVisibility() == View.VISIBLE;
    }
}
