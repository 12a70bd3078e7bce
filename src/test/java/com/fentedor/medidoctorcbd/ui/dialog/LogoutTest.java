/*
 * Tests the three exits from a session: the web page's logout action, the offline notice shown
 * when NIM reports a sign-in elsewhere, and a session the server has expired. setUp resets the
 * server, signs in through the web login to obtain a session cookie, and brackets that with
 * Screens.freshStart and Screens.started. Each exit is then checked by
 * assertSignedOutOnTheLoginPage against the next started screen, the stored preferences and both
 * cookie stores. serverSessionAlive tells whether the server ended the session too or only the app
 * forgot it.
 */
package com.fentedor.medidoctorcbd.ui.dialog;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.HybridPage;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.WebLogin;
import com.fentedor.medidoctorcbd.common.CookieManagers;
import com.fentedor.medidoctorcbd.ui.main.NewMainActivity;
import com.fentedor.medidoctorcbd.ui.webview.LoginWebviewActivity;
import com.fentedor.medidoctorcbd.ui.webview.NativeWebViewActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.tencent.smtt.sdk.CookieManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import common.base.BaseAppManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Leaving the session: a page's logout action, the sign-out dialog and a session the server
 * reports expired (code 2) all clear the stored session and go back to the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private Application app;
    /**
     * Holds the session cookie from sign-in, reused by serverSessionAlive after the app has
     * dropped its own copy.
     */
    private WebLogin.Account account;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Screens.freshStart();
        ServerCalls.seed("{\"reset\":true,\"accounts\":[{\"mobile\":\"13900000001\",\"password\":\"gp1234\","
                + "\"realname\":\"王医生\",\"doctorType\":1,\"isCertified\":2,\"nimAccount\":\"nim001\",\"nimToken\":\"tok001\"}]}");
        account = WebLogin.signIn(WebLogin.open(app), "13900000001", "gp1234", WebLogin.HOME_PATH);
        Screens.started();
    }

    /** True when the server still takes the signed-in page's session. */
    private boolean serverSessionAlive() throws Exception {
        // Posts a viewing record with the sign-in cookie. A result code of 2000 counts as alive,
        // and any other code as ended.
        return ServerCalls.post("/record/data/", account.sessionCookie,
                "videoId", "v1", "startTime", "1", "time", "1").code() == 2000;
    }

    private void assertSignedOutOnTheLoginPage(Intent next) {
        assertEquals(LoginWebviewActivity.class.getName(), next.getComponent().getClassName());
        // The clear-task flag must be set so Back cannot return to screens of the old session.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The default is true, so this passes only if "is_Login" was explicitly stored as false,
        // not merely removed.
        assertEquals(false, SharedPrefUtils.readTempData(app, "is_Login", true));
        for (String key : new String[]{"MemberId", "MemberNAME", "ID", "nim_account", "nim_token", "homeUrl", "PushKey"}) {
            // Each key must read as null, i.e. the identity, NIM credentials, home URL and push
            // key are all gone.
            assertNull(key, SharedPrefUtils.readTempData(app, key, null));
        }
        // Both cookie holders are checked: the app's own, which must read as an empty string, and
        // the X5 WebView's, which must hold nothing for the backend URL.
        assertEquals("", CookieManagers.getInstance().getCookie());
        assertNull(CookieManager.getInstance().getCookie(BackendServer.getBaseUrl()));
    }

    @Test
    public void logoutActionClosesEveryScreenAndOpensTheLoginPage() throws Exception {
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // A second screen on top of the home, so the logout has more than one screen to close.
        Intent open = new Intent(app, NativeWebViewActivity.class).putExtra("url", "/matrix/user.html#/setting");
        NativeWebViewActivity settings = Robolectric.buildActivity(NativeWebViewActivity.class, open).setup().get();

        // Invokes the page's "logout" bridge action with no arguments and no callback.
        HybridPage.of(settings).call("logout", null, null);

        assertSignedOutOnTheLoginPage(Screens.next());
        assertTrue(home.isFinishing());
        // the page's own screen is left for the new task to replace
        assertEquals(1, BaseAppManager.getInstance().size());
        // the app only forgets the session; the server is not told
        assertTrue(serverSessionAlive());
    }

    @Test
    public void signingInOnAnotherDeviceShowsTheOfflineNoticeWhichEndsTheSessionOnTheServerToo() throws Exception {
        Robolectric.buildActivity(NewMainActivity.class).setup();
        // Lets the home's startup work finish before the status change, so the notice is the next
        // started screen.
        Screens.settle();
        // NIM reports that the account signed in on another device
        NIMClient.setStatus(StatusCode.KICK_BY_OTHER_CLIENT);
        // The kick status starts the sign-out dialog, with the reason in the "loginType" extra.
        Intent open = Screens.next();
        assertEquals(SignOutActivityDialog.TYPE_2, open.getIntExtra("loginType", 0));
        OkHttpManager http = OkHttpManager.getInstance();
        ActivityController<SignOutActivityDialog> controller = Robolectric.buildActivity(SignOutActivityDialog.class, open).setup();
        SignOutActivityDialog dialog = controller.get();
        assertEquals("下线通知", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("您的账号已在其他设备登录，如非本人操作，请尽快修改密码",
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(true, SharedPrefUtils.readTempData(app, "login_failure", false));
        assertNotSame(http, OkHttpManager.getInstance());

        dialog.findViewById(R.id.btn_re_login).performClick();

        assertTrue(dialog.isFinishing());
        assertSignedOutOnTheLoginPage(Screens.next());
        // Unlike the page's logout, re-login ends the session on the server as well; that happens
        // asynchronously, so the check polls.
        TestSupport.waitFor(() -> !serverSessionAlive());
        controller.pause().stop().destroy();
        assertEquals(false, SharedPrefUtils.readTempData(app, "login_failure", true));
    }

    @Test
    public void signOutDialogSaysTheLoginFailedByDefaultAndIgnoresBack() {
        // Without "loginType", the dialog falls back to the expired-login texts.
        Intent open = new Intent(app, SignOutActivityDialog.class).putExtra("other", 1);
        SignOutActivityDialog dialog = Robolectric.buildActivity(SignOutActivityDialog.class, open).setup().get();
        assertEquals("登录信息失效", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("您的登录信息已失效，请重新登录", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());

        // Back is swallowed: onKeyDown returns false, the dialog stays open and the login flag is
        // untouched.
        assertFalse(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(dialog.isFinishing());
        assertEquals(true, SharedPrefUtils.readTempData(app, "is_Login", false));
    }

    @Test
    public void sessionExpiredOnTheServerSendsTheHomeBackToTheLoginPage() throws Exception {
        // A pending viewing record is stored before the expiry, to show it survives the sign-out.
        SharedPrefUtils.saveTempData(app, "videoId", "v7");
        SharedPrefUtils.saveTempData(app, "time", 60L);
        // Expires every session on the server, so the home's first request is answered as expired.
        ServerCalls.post("/__admin/expireSessions", null);

        Robolectric.buildActivity(NewMainActivity.class).setup();

        // The default is true, so the wait ends only once the app stores "is_Login" as false.
        TestSupport.waitFor(() -> !(Boolean) SharedPrefUtils.readTempData(app, "is_Login", true));
        assertSignedOutOnTheLoginPage(Screens.next());
        // the unsent record is kept for the next session
        assertEquals("v7", SharedPrefUtils.readTempData(app, "videoId", ""));
    }
}
