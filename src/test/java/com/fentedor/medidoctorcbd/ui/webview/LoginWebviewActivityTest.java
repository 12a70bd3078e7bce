/*
 * Robolectric tests of the H5 login activity, each talking to a test server that setUp seeds with
 * two accounts. The main test routes to the login page and builds the activity from the intent
 * that the route started. It signs in, then checks the stored preferences, the cookie and the
 * login events caught by a bus listener, and finally asks the page to open the home screen. The
 * other tests check that a loginConfig call without arguments changes nothing, and that a logout
 * followed by a sign-in with the second account overwrites the first account's data.
 */
package com.fentedor.medidoctorcbd.ui.webview;

import android.app.Application;
import android.content.Intent;

import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.rxjava.rxbus.Subscribe;
import com.fentedor.maxim.rxjava.rxbus.annotation.Tag;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.HybridPage;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.WebLogin;
import com.fentedor.medidoctorcbd.bean.event.LoginEvent;
import com.fentedor.medidoctorcbd.common.CookieManagers;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.main.NewMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The H5 login page: it opens at Urls.H5_LOGIN_URL, its loginConfig call stores the session
 * and posts the login event, and its forward to the home page opens the web home.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginWebviewActivityTest {
    /**
     * Robolectric's application, set fresh in setUp; it is the context for routing and for every
     * preference read.
     */
    private Application app;

    /** Stands for a screen listening to the login event (tag 1030). */
    public static class LoginListener {
        /**
         * Collects each delivered LoginEvent in arrival order; the listener is registered only
         * around the sign-in, so exactly one event is expected.
         */
        final List<LoginEvent> events = new ArrayList<>();

        @Subscribe(tags = {@Tag("1030")})
        public void onLogin(LoginEvent event) {
            events.add(event);
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Screens.freshStart();
        // The seed resets the server and stores two accounts: the first has nimAccount/nimToken
        // and doctorType 1, the second has neither and doctorType 2, which the third test uses to
        // prove no chat data survives an account switch.
        ServerCalls.seed("{\"reset\":true,\"accounts\":["
                + "{\"mobile\":\"13900000001\",\"password\":\"gp1234\",\"realname\":\"王医生\",\"doctorType\":1,"
                + "\"isCertified\":2,\"nimAccount\":\"nim001\",\"nimToken\":\"tok001\"},"
                + "{\"mobile\":\"13900000002\",\"password\":\"sp1234\",\"realname\":\"李医生\",\"doctorType\":2,"
                + "\"isCertified\":2}]}");
    }

    @Test
    public void loginPageStoresTheSessionAndForwardsToTheHome() throws Exception {
        Routers.open(app, "router://login");
        ActivityController<LoginWebviewActivity> controller =
                Robolectric.buildActivity(LoginWebviewActivity.class, Screens.next()).create();
        HybridPage page = HybridPage.of(controller.get());
        assertEquals(Urls.H5_LOGIN_URL, page.lastLoaded());
        // The activity is brought to resumed and visible before the sign-in, so the login runs
        // against a live page.
        controller.start().postCreate(null).resume().visible();
        LoginListener listener = new LoginListener();
        // Registered before signIn so the event posted during login is caught; the finally block
        // removes it even when an assertion fails, keeping it off the shared default bus for later
        // tests.
        RxBus.getDefault().register(listener);
        try {
            // The returned Account carries the server's doctor JSON and session cookie, which the
            // assertions below compare against; M1001 and D1001 are the ids the seeded server
            // gives this account.
            WebLogin.Account account = WebLogin.signIn(controller.get(), "13900000001", "gp1234", WebLogin.HOME_PATH);

            // the page gets its answer, the app keeps the session and the account
            assertEquals("javascript:try{onLoginConfig();}catch(e){console.log(e);}", page.lastLoaded());
            assertEquals(true, SharedPrefUtils.readTempData(app, "is_Login", false));
            assertEquals("M1001", SharedPrefUtils.readTempData(app, "MemberId", ""));
            assertEquals("王医生", SharedPrefUtils.readTempData(app, "MemberNAME", ""));
            assertEquals(1, SharedPrefUtils.readTempData(app, "DoctorType", 0));
            assertEquals("13900000001", SharedPrefUtils.readTempData(app, "userPhone", ""));
            assertEquals("D1001", SharedPrefUtils.readTempData(app, "ID", ""));
            assertEquals("nim001", SharedPrefUtils.readTempData(app, "nim_account", ""));
            assertEquals("tok001", SharedPrefUtils.readTempData(app, "nim_token", ""));
            assertEquals(WebLogin.HOME_PATH, SharedPrefUtils.readTempData(app, "homeUrl", ""));
            // The push key is not set in the seed, so it is compared with the value the server
            // actually returned rather than with a constant.
            assertEquals(account.doctor.get("pushKey").getAsString(), SharedPrefUtils.readTempData(app, "PushKey", ""));
            // the page's cookie now goes with the app's own requests
            assertEquals(account.sessionCookie + "; ", CookieManagers.getInstance().getCookie());
            // Exactly one event: a second post from the same login would make this size 2 and
            // fail.
            assertEquals(1, listener.events.size());
            assertTrue(listener.events.get(0).isLoginSuccess);
        } finally {
            RxBus.getDefault().unRegister(listener);
        }

        // With isClose true, the test expects the doctorHybridWebView route with the home path to
        // open NewMainActivity and to finish the login activity.
        page.call("openNewPage", "{\"router\":\"router://doctorHybridWebView?url=" + WebLogin.HOME_PATH
                + "\",\"isClose\":true}", null);
        Intent next = Screens.next();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void loginConfigWithoutArgumentsStoresNothing() throws Exception {
        // No sign-in happens here, so every preference still holds its default.
        HybridPage page = HybridPage.of(WebLogin.open(app)).at(Urls.H5_LOGIN_URL);
        String before = page.lastLoaded();
        // A null argument with a callback name; lastLoaded was captured just before, so any
        // javascript answer to onLoginConfig would change it.
        page.call("loginConfig", null, "onLoginConfig");
        TestSupport.waitFor(() -> true);
        // The default is false, so this passes only if nothing wrote is_Login as true.
        assertEquals(false, SharedPrefUtils.readTempData(app, "is_Login", false));
        assertEquals("", SharedPrefUtils.readTempData(app, "MemberId", ""));
        // the page gets no answer either
        assertEquals(before, page.lastLoaded());
    }

    @Test
    public void secondAccountLogsInAfterALogout() throws Exception {
        LoginWebviewActivity first = WebLogin.open(app);
        WebLogin.signIn(first, "13900000001", "gp1234", WebLogin.HOME_PATH);
        // The home screen is built only after the first account is signed in.
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();

        // the home page's logout leaves the app signed out on a new login page
        HybridPage.of(home).call("logout", null, null);
        Intent next = Screens.next();
        assertEquals(LoginWebviewActivity.class.getName(), next.getComponent().getClassName());
        // The default here is true, so the assertion passes only if logout actually wrote false
        // rather than merely leaving the key missing.
        assertEquals(false, SharedPrefUtils.readTempData(app, "is_Login", true));

        // The second login activity is built from the very intent that the logout started.
        LoginWebviewActivity second = Robolectric.buildActivity(LoginWebviewActivity.class, next).setup().get();
        // A different home path from the first login's, so the homeUrl check below proves the
        // value was overwritten.
        WebLogin.Account account = WebLogin.signIn(second, "13900000002", "sp1234", "/matrix/homepage.html#/specialty");
        assertEquals("D1002", SharedPrefUtils.readTempData(app, "ID", ""));
        assertEquals("李医生", SharedPrefUtils.readTempData(app, "MemberNAME", ""));
        assertEquals(2, SharedPrefUtils.readTempData(app, "DoctorType", 0));
        assertEquals("/matrix/homepage.html#/specialty", SharedPrefUtils.readTempData(app, "homeUrl", ""));
        // the second account has no chat account: nothing of the first one is left
        assertEquals("", SharedPrefUtils.readTempData(app, "nim_account", ""));
        // The cookie matches the second session only, so the first account's cookie has been
        // replaced, not appended to.
        assertEquals(account.sessionCookie + "; ", CookieManagers.getInstance().getCookie());
        TestSupport.waitFor(() -> true);
    }
}
