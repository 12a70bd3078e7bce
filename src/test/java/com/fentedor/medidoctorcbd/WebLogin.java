package com.fentedor.medidoctorcbd;

import android.content.Context;
import android.content.Intent;

import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.webview.LoginWebviewActivity;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.CookieManager;

import org.robolectric.Robolectric;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

/**
 * What the H5 login page does, for tests that need a signed-in app: the page signs in against
 * the server with its own request (the server's SESSION cookie lands in the web view's cookie
 * store), then hands the account to the app with the bridge action loginConfig.
 */
public final class WebLogin {
    public static final String HOME_PATH = "/matrix/homepage.html#/clinic";

    /** The signed-in account: the server's doctor record and the page's session cookie. */
    public static final class Account {
        public final JsonObject doctor;
        public final String sessionCookie;

        Account(JsonObject doctor, String sessionCookie) {
            this.doctor = doctor;
            this.sessionCookie = sessionCookie;
        }
    }

    private WebLogin() {
    }

    /** Opens the route "login" from context and returns the started login screen. */
    public static LoginWebviewActivity open(Context context) throws Exception {
        Routers.open(context, "router://login");
        Intent intent = Screens.next();
        return Robolectric.buildActivity(LoginWebviewActivity.class, intent).setup().get();
    }

    /** The login page signs in with mobile and password and calls loginConfig with the answer. */
    public static Account signIn(LoginWebviewActivity login, String mobile, String password, String homeUrl)
            throws Exception {
        HybridPage page = HybridPage.of(login).at(Urls.H5_LOGIN_URL);
        ServerCalls.Answer answer = ServerCalls.post("/doctor/login/", null, "mobile", mobile, "pwd", password);
        assertEquals("the page's sign-in was refused: " + answer.body, 2000, answer.code());
        CookieManager.getInstance().setCookie(BackendServer.getBaseUrl(), answer.sessionCookie);
        JsonObject doctor = answer.body.getAsJsonObject("data").getAsJsonArray("doctor").get(0).getAsJsonObject();
        page.call("loginConfig", loginConfig(doctor, homeUrl).toString(), "onLoginConfig");
        TestSupport.waitFor(() -> true);
        return new Account(doctor, answer.sessionCookie);
    }

    /** The loginConfig arguments the page builds from the server's doctor record. */
    public static JsonObject loginConfig(JsonObject doctor, String homeUrl) {
        JsonObject p = new JsonObject();
        p.add("pushKey", doctor.get("pushKey"));
        p.add("memberId", doctor.get("memberId"));
        p.add("portrait", doctor.get("portrait"));
        p.add("realname", doctor.get("realname"));
        p.add("doctorType", doctor.get("doctorType"));
        p.add("mobilePhone", doctor.get("username"));
        p.add("id", doctor.get("id"));
        if (doctor.has("nimAccount")) {
            p.add("nimAccount", doctor.get("nimAccount"));
            p.add("nimToken", doctor.get("nimToken"));
        }
        p.addProperty("homeUrl", homeUrl);
        return p;
    }
}
