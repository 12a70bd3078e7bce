package com.fentedor.medidoctorcbd.ui.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the login-area tests: seeding and reading the backend stand-in, and opening
 * screens by route.
 */
final class LoginTests {

    /** Two provinces, a city, two districts, two towns; hospitals for GPs and specialists. */
    static final String REFERENCE_DATA = "\"regions\":["
            + "{\"id\":\"P1\",\"name\":\"浙江省\",\"level\":\"province\",\"parentId\":\"\"},"
            + "{\"id\":\"P2\",\"name\":\"江苏省\",\"level\":\"province\",\"parentId\":\"\"},"
            + "{\"id\":\"C1\",\"name\":\"杭州市\",\"level\":\"city\",\"parentId\":\"P1\"},"
            + "{\"id\":\"C2\",\"name\":\"南京市\",\"level\":\"city\",\"parentId\":\"P2\"},"
            + "{\"id\":\"A1\",\"name\":\"西湖区\",\"level\":\"district\",\"parentId\":\"C1\"},"
            + "{\"id\":\"A2\",\"name\":\"上城区\",\"level\":\"district\",\"parentId\":\"C1\"},"
            + "{\"id\":\"T1\",\"name\":\"北山街道\",\"level\":\"town\",\"parentId\":\"A1\"},"
            + "{\"id\":\"T2\",\"name\":\"灵隐街道\",\"level\":\"town\",\"parentId\":\"A1\"}],"
            + "\"hospitals\":["
            + "{\"id\":\"H1\",\"name\":\"北山社区卫生服务中心\",\"districtId\":\"A1\",\"townId\":\"T1\",\"doctorType\":1},"
            + "{\"id\":\"H2\",\"name\":\"灵隐社区卫生服务中心\",\"districtId\":\"A1\",\"townId\":\"T2\",\"doctorType\":1},"
            + "{\"id\":\"H3\",\"name\":\"西湖区人民医院\",\"districtId\":\"A1\",\"doctorType\":2},"
            + "{\"id\":\"H4\",\"name\":\"上城区人民医院\",\"districtId\":\"A2\",\"doctorType\":2}],"
            + "\"departments\":["
            + "{\"id\":\"K1\",\"name\":\"内科\",\"parentId\":\"\"},"
            + "{\"id\":\"K2\",\"name\":\"外科\",\"parentId\":\"\"},"
            + "{\"id\":\"K11\",\"name\":\"心内科\",\"parentId\":\"K1\"},"
            + "{\"id\":\"K12\",\"name\":\"呼吸内科\",\"parentId\":\"K1\"},"
            + "{\"id\":\"K21\",\"name\":\"骨科\",\"parentId\":\"K2\"},"
            + "{\"id\":\"K22\",\"name\":\"普外科\",\"parentId\":\"K2\",\"hospitalId\":\"H4\"}],"
            + "\"skills\":["
            + "{\"id\":\"S1\",\"name\":\"慢性病\",\"parentId\":\"\"},"
            + "{\"id\":\"S2\",\"name\":\"儿科疾病\",\"parentId\":\"\"},"
            + "{\"id\":\"S11\",\"name\":\"高血压\",\"parentId\":\"S1\"},"
            + "{\"id\":\"S12\",\"name\":\"糖尿病\",\"parentId\":\"S1\"},"
            + "{\"id\":\"S13\",\"name\":\"冠心病\",\"parentId\":\"S1\"},"
            + "{\"id\":\"S21\",\"name\":\"小儿感冒\",\"parentId\":\"S2\"},"
            + "{\"id\":\"S22\",\"name\":\"小儿腹泻\",\"parentId\":\"S2\"}]";

    private LoginTests() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Clears the server and seeds it with the given JSON members (without braces); also forgets the
     * data manager built for an earlier test's application.
     */
    static void seed(String members) throws Exception {
        DataManager.instance = null;
        ServerCalls.seed("{\"reset\":true" + (members.isEmpty() ? "" : "," + members) + "}");
    }

    /** The latest verification code the server issued for a mobile. */
    static String code(String mobile) throws Exception {
        JsonArray codes = ServerCalls.admin("/__admin/codes?mobile=" + mobile, "").getAsJsonArray("codes");
        assertTrue("no code issued for " + mobile, codes.size() > 0);
        return codes.get(codes.size() - 1).getAsJsonObject().get("code").getAsString();
    }

    /** The server's record of an account, or null. */
    static JsonObject account(String mobile) throws Exception {
        JsonObject data = ServerCalls.state();
        if (data.has("accounts")) {
            for (JsonElement e : data.getAsJsonArray("accounts")) {
                if (mobile.equals(e.getAsJsonObject().get("username").getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Drops the app's cookies so no later test finds this test's session. */
    static void forgetSession() {
        OkHttpManager.getInstance().removeAllCookie();
    }

    /** Waits until every request the app has sent is answered and its answer handled. */
    static void settle() throws Exception {
        final okhttp3.Dispatcher d = OkHttpManager.getInstance().getOkHttpClient().dispatcher();
        // an answer handled on the main thread may send the next request, so check after handling
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return d.runningCallsCount() == 0 && d.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    /** Waits until the app starts the given screen (skipping screens started before it). */
    static Intent waitForStart(Class<? extends Activity> screen) throws Exception {
        final Intent[] next = {null};
        TestSupport.waitFor(() -> {
            Intent i;
            while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                    next[0] = i;
                }
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Opens a route from the application and returns the intent it started. */
    static Intent route(String url) {
        assertTrue("no screen for " + url, Routers.open(app(), url));
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** Opens a route and creates, starts and resumes the screen it names. */
    static <T extends Activity> T open(Class<T> screen, String url) {
        Intent intent = route(url);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The view under root that shows exactly this text, or null. */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
