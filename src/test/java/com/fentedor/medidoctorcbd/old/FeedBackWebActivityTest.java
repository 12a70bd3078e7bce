package com.fentedor.medidoctorcbd.old;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.ui.personal.PersonalTests;
import com.fentedor.medidoctorcbd.widget.toolbar.TitleBarView;
import com.hybridsdk.core.HybridManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web feedback page ("oldman_service_feedback"): it loads the page it is given with the
 * "control" bridge; the title button asks the page to finish, and the page's answers close the
 * screen with the feedback status or ask for the missing feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackWebActivityTest {

    private static final String PAGE = BackendServer.getBaseUrl() + "/html/serviceFeedback.html?orderId=O1";

    @After
    public void tearDown() throws Exception {
        PersonalTests.cleanUp();
    }

    private static FeedBackWebActivity open() {
        return PersonalTests.open(FeedBackWebActivity.class,
                "router://oldman_service_feedback?pageTitle=" + Uri.encode("服务反馈") + "&url=" + Uri.encode(PAGE));
    }

    private static WebViewJavaScriptInterface control(FeedBackWebActivity screen) {
        return (WebViewJavaScriptInterface) shadowOf((WebView) screen.findViewById(R.id.webview))
                .getJavascriptInterface("control");
    }

    @Test
    public void loadsThePageAndClosesWithTheStatusThePageReports() throws Exception {
        FeedBackWebActivity screen = open();
        assertEquals("服务反馈", ((TitleBarView) screen.findViewById(R.id.titleBar)).getNavTitle());
        WebView web = screen.findViewById(R.id.webview);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

        screen.findViewById(R.id.submit).performClick();
        assertEquals("javascript:finish()", shadowOf(web).getLastLoadedUrl());
        // the page answers through the bridge
        control(screen).setFeedBackStatus("已反馈");
        control(screen).isFinish(true);
        TestSupport.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("已反馈", shadowOf(screen).getResultIntent().getStringExtra("mFeedBackStatus"));
    }

    @Test
    public void anUnfinishedFeedbackKeepsThePageOpen() throws Exception {
        // the hybrid SDK's toasts use the context its start-up (the H5 cache) hands it
        HybridManager.setContext(RuntimeEnvironment.getApplication());
        FeedBackWebActivity screen = open();
        control(screen).isFinish(false);
        TestSupport.waitFor(() -> "请填写反馈信息".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertTrue(shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl().startsWith(PAGE));
    }
}
