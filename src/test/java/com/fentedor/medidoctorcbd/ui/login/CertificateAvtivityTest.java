/*
 * Robolectric tests for the certification status page. Each test seeds one account with the given
 * isCertified value, logs in, opens the "certificateStatus" route and settles. It then checks
 * which page URL the web view loaded, the text of the button and which screen the button leads to.
 * Here 0 gives the fail page and 1 gives the submitted page. tearDown forgets the session.
 */
package com.fentedor.medidoctorcbd.ui.login;

import android.content.Intent;
import android.widget.Button;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.personal.PersonalDataActivity;
import com.fentedor.medidoctorcbd.ui.webview.NewWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The certification status page shows the state the server keeps for the logged-in doctor.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateAvtivityTest {

    private CertificateAvtivity openAs(int isCertified) throws Exception {
        LoginTests.seed("\"accounts\":[{\"mobile\":\"13900000001\",\"password\":\"gp1234\",\"isCertified\":"
                + isCertified + "}]");
        ServerCalls.login("13900000001", "gp1234");
        CertificateAvtivity screen = LoginTests.open(CertificateAvtivity.class, "router://certificateStatus");
        // The state is loaded from the server after setup, so settle runs before the web view and
        // button are read.
        LoginTests.settle();
        return screen;
    }

    private static String loaded(CertificateAvtivity screen) {
        // The WebView shadow records the last URL passed to loadUrl.
        return shadowOf((android.webkit.WebView) screen.findViewById(R.id.webCertificate)).getLastLoadedUrl();
    }

    @After
    public void tearDown() {
        // Forgetting the session keeps the login of one test out of the next.
        LoginTests.forgetSession();
    }

    @Test
    public void notSubmittedShowsTheFailPageAndLeadsToTheInfoForm() throws Exception {
        CertificateAvtivity screen = openAs(0);
        assertEquals(Urls.APPROVE_FAIL, loaded(screen));
        Button submit = (Button) screen.findViewById(R.id.btnSubmit);
        assertEquals("修改个人信息", submit.getText().toString());

        submit.performClick();
        // The start is read from the application's shadow, where Robolectric queues it.
        Intent next = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(NewWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(String.valueOf(next.getSerializableExtra("url")).endsWith("/matrix/user.html#/doctor/basic"));
        // Leading to the form also closes the status page.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void underReviewShowsTheSubmittedPageAndLeadsToThePersonalData() throws Exception {
        CertificateAvtivity screen = openAs(1);
        assertEquals(Urls.APPROVE_SUCCESS, loaded(screen));
        Button submit = (Button) screen.findViewById(R.id.btnSubmit);
        assertEquals("查看个人信息", submit.getText().toString());

        submit.performClick();
        Intent next = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(PersonalDataActivity.class.getName(), next.getComponent().getClassName());
        // The under-review page passes isCertified as true to the personal data screen. The
        // default of false would make the assertion fail if the extra were missing.
        assertTrue(next.getBooleanExtra("isCertified", false));
    }
}
