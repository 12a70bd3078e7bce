package com.fentedor.medidoctorcbd;

import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;
import com.fentedor.medidoctorcbd.utils.HttpClientUtils;

import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import backend.BackendServer;
import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * A signed-in doctor for the older screens, which call the server through the loopj client of
 * HttpClientUtils at placeholder host names: the doctor signs in through the app's client (as the
 * login does) and the server's SESSION cookie, which covers the server's whole domain, is given to
 * the loopj cookie store for each placeholder host of src/test/resources/hosts.
 */
public final class OlderSession {
    private OlderSession() {
    }

    /** Signs in (the stand-in must hold the account) and stores the doctor type as the login does. */
    public static void signIn(String mobile, String pwd) throws Exception {
        TeamBackend.login(mobile, pwd);
        SharedPrefUtils.saveTempData(RuntimeEnvironment.getApplication(), "DoctorType",
                TeamBackend.account(mobile).get("doctorType").getAsInt());
        CookieStore store = (CookieStore) HttpClientUtils.getInstance().getClient().getHttpContext()
                .getAttribute("http.cookie-store");
        for (Cookie c : OkHttpManager.getInstance().getOkHttpClient().cookieJar().loadForRequest(HttpUrl.parse(BackendServer.getBaseUrl()))) {
            for (String line : Files.readAllLines(Paths.get("src/test/resources/hosts"))) {
                String[] f = line.trim().split("\\s+");
                if (f.length == 2 && f[1].endsWith(".example")) {
                    BasicClientCookie cookie = new BasicClientCookie(c.name(), c.value());
                    cookie.setDomain(f[1]);
                    cookie.setPath("/");
                    store.addCookie(cookie);
                }
            }
        }
    }

    /**
     * Cancels the older screens' running requests and forgets their cookies and the loading dialog
     * a cancelled request left open (it belongs to this test's screens; the next test's requests
     * would show and dismiss it).
     */
    public static void end() {
        HttpClientUtils.getInstance().getClient().cancelAllRequests(true);
        // and waited for, so that no late answer reaches this test's screens during the next test
        java.util.concurrent.ExecutorService pool = HttpClientUtils.getInstance().getClient().getThreadPool();
        long until = System.currentTimeMillis() + 10000;
        while (pool instanceof java.util.concurrent.ThreadPoolExecutor
                && ((java.util.concurrent.ThreadPoolExecutor) pool).getActiveCount() > 0
                && System.currentTimeMillis() < until) {
            Thread.yield();
        }
        HttpClientUtils.getInstance().clearCookie(RuntimeEnvironment.getApplication());
        org.robolectric.util.ReflectionHelpers.setField(HttpClientUtils.getInstance(), "loadViewDialog", null);
    }
}
