/*
 * Tests for the web home NewMainActivity. setUp resets the recorded screens and seeds a certified
 * doctor; signIn logs in through the web login page with a home path, and certified reseeds the
 * certification state with two refusal reasons. Each test signs in, builds the activity with
 * Robolectric, then inspects what followed. HybridPage shows the loaded URL and the WebView,
 * Screens the activities started, ShadowLog the HTTP requests, and ServerCalls.state the records
 * the server kept.
 */
package com.fentedor.medidoctorcbd.ui.main;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.HybridPage;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.WebLogin;
import com.fentedor.medidoctorcbd.ui.start.ApproveActivity;
import com.fentedor.medidoctorcbd.ui.webview.NativeWebViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The web home ("doctorMain"): it loads the base URL plus the stored homeUrl with the native
 * header hidden, checks for updates, and sends a doctor whose certification is not through to
 * the certification page.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Screens.freshStart();
        ServerCalls.seed("{\"reset\":true,\"accounts\":[{\"mobile\":\"13900000001\",\"password\":\"gp1234\","
                + "\"realname\":\"王医生\",\"doctorType\":1,\"isCertified\":2}]}");
    }

    private void signIn(String homeUrl) throws Exception {
        // The homeUrl passed here is the path the home later appends to BackendServer's base URL.
        WebLogin.signIn(WebLogin.open(app), "13900000001", "gp1234", homeUrl);
    }

    private static void certified(int state) throws Exception {
        // This seed has no reset flag and no password, and signing in with the setUp password
        // still works afterwards, so it changes the existing account.
        ServerCalls.seed("{\"accounts\":[{\"mobile\":\"13900000001\",\"isCertified\":" + state
                + ",\"refuseReasons\":[\"执业证照片不清晰\",\"医院名称与证书不符\"]}]}");
    }

    @Test
    public void homeLoadsTheStoredPageWithoutItsHeaderAndChecksForUpdates() throws Exception {
        signIn("/matrix/homepage.html#/gp");
        // With HTTP debugging and logging on and ShadowLog cleared, the update-check request
        // appears as a "--> GET" log line, and only lines from this point are matched.
        OkHttpManager.getInstance().debug(true);
        MaxLog.init(true);
        ShadowLog.clear();

        // Only create() runs first, so the URL is checked as loaded at creation, before start and
        // resume.
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).create();
        HybridPage page = HybridPage.of(controller.get());
        assertEquals(BackendServer.getBaseUrl() + "/matrix/homepage.html#/gp", page.lastLoaded());
        controller.start().postCreate(null).resume().visible();
        ViewGroup root = (ViewGroup) page.webView().getParent();
        // The first two children beside the WebView, the native header, are hidden.
        assertEquals(View.GONE, root.getChildAt(0).getVisibility());
        assertEquals(View.GONE, root.getChildAt(1).getVisibility());

        String update = "--> GET " + BackendServer.getBaseUrl() + "/device/supportservice/";
        TestSupport.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith(update)));
        // the certified doctor stays on the home page
        Screens.settle();
        // The server's state 2 is stored as "certified", and with it no other screen opens and the
        // home stays.
        assertEquals("2", SharedPrefUtils.readTempData(app, "certified", ""));
        assertTrue(Screens.started().isEmpty());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void refusedCertificationOpensTheCertificationPageWithTheReasons() throws Exception {
        certified(0);
        signIn(WebLogin.HOME_PATH);
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();

        // State 0 opens ApproveActivity with the state as a string extra and finishes the home.
        Intent intent = Screens.next();
        assertEquals(ApproveActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("0", intent.getStringExtra("certified"));
        assertTrue(home.isFinishing());

        ApproveActivity approve = Robolectric.buildActivity(ApproveActivity.class, intent).setup().get();
        android.widget.TextView explain = approve.findViewById(com.fentedor.medidoctorcbd.R.id.tv_certify_explain);
        // The refusal reasons arrive from the server, so the test waits for them; they are
        // appended as numbered lines after the fixed explanation.
        TestSupport.waitFor(() -> explain.getText().toString().contains("审核未通过原因如下"));
        assertEquals("完善执业资料并通过认证后，即可使用全部功能\n审核未通过原因如下：\n1、执业证照片不清晰\n2、医院名称与证书不符",
                explain.getText().toString());
    }

    @Test
    public void certificationUnderReviewOrIncompleteLeavesTheHome() throws Exception {
        // State 1 also leads to the approval page, and the state is stored in preferences.
        certified(1);
        signIn(WebLogin.HOME_PATH);
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        Intent intent = Screens.next();
        assertEquals(ApproveActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("certified"));
        assertEquals("1", SharedPrefUtils.readTempData(app, "certified", ""));

        // state 3: the basic information is missing, its web page opens instead
        certified(3);
        // A second home is built without signing in again, so it reads state 3 with the existing
        // session.
        home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        intent = Screens.next();
        assertEquals(NativeWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("/matrix/user.html#/doctor/basic", intent.getStringExtra("url"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void watchedVideoTimeIsReportedOnceThenForgotten() throws Exception {
        signIn(WebLogin.HOME_PATH);
        SharedPrefUtils.saveTempData(app, "videoId", "v7");
        // These preferences describe a watch to report: video v7, a startTime of 1500 and a time
        // of 60.
        SharedPrefUtils.saveTempData(app, "startTime", 1500L);
        SharedPrefUtils.saveTempData(app, "time", 60L);
        SharedPrefUtils.saveTempData(app, "type", "app");
        Robolectric.buildActivity(NewMainActivity.class).setup();

        // Clearing videoId to empty marks the report as done, so the test waits for that.
        TestSupport.waitFor(() -> "".equals(SharedPrefUtils.readTempData(app, "videoId", "")));
        JsonArray records = ServerCalls.state().getAsJsonArray("videoWatch");
        assertEquals(1, records.size());
        JsonObject record = records.get(0).getAsJsonObject();
        assertEquals("v7", record.get("videoId").getAsString());
        assertEquals(1500L, record.get("startTime").getAsLong());
        assertEquals(60L, record.get("time").getAsLong());
        // _owner ties the record to the signed-in account.
        assertEquals("D1001", record.get("_owner").getAsString());
        // Reading with default 1 returns 1 only when the stored time is gone, which shows it was
        // removed after the report.
        assertEquals(1L, SharedPrefUtils.readTempData(app, "time", 1L));
    }

    @Test
    public void aWatchRecordTheServerRefusesIsKept() throws Exception {
        signIn(WebLogin.HOME_PATH);
        SharedPrefUtils.saveTempData(app, "videoId", "v7");
        // A time of 0 and no startTime make the server refuse the record.
        SharedPrefUtils.saveTempData(app, "time", 0L);
        Robolectric.buildActivity(NewMainActivity.class).setup();

        Screens.settle();
        assertEquals(0, ServerCalls.state().getAsJsonArray("videoWatch") == null ? 0
                : ServerCalls.state().getAsJsonArray("videoWatch").size());
        assertEquals("v7", SharedPrefUtils.readTempData(app, "videoId", ""));
        // Getting 0 rather than the default 1 shows the refused record's time is still stored.
        assertEquals(0L, SharedPrefUtils.readTempData(app, "time", 1L));
    }

    @Test
    public void backWalksThePageHistoryThenAsksBeforeLeaving() throws Exception {
        signIn(WebLogin.HOME_PATH);
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The two at() calls give the page a history of home followed by orders.
        HybridPage page = HybridPage.of(home).at(BackendServer.getBaseUrl() + WebLogin.HOME_PATH)
                .at(BackendServer.getBaseUrl() + "/matrix/homepage.html#/orders");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first press steps back to the home page instead of leaving.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(BackendServer.getBaseUrl() + WebLogin.HOME_PATH, page.url());
        assertFalse(home.isFinishing());

        // With no history left, a press only shows the prompt; the next one finishes the activity.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        TestSupport.waitFor(() -> true);
        assertEquals("再按一次退出程序", TestSupport.latestToast());
        assertFalse(home.isFinishing());
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(home.isFinishing());
    }
}
