package com.fentedor.medidoctorcbd.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the order tests: a fresh stand-in with two certified doctors in one team, the
 * first logged in through the app's HTTP client, orders seeded through the stand-in's admin
 * endpoint, and screens opened the way the app opens them (by route).
 */
final class OrderFixture {
    static final String DOCTOR = "13900000001";
    static final String COLLEAGUE = "13900000002";

    private static final List<org.robolectric.android.controller.ActivityController<?>> STARTED = new ArrayList<>();

    private OrderFixture() {
    }

    /** Resets the stand-in, adds the two doctors and logs the first one in. */
    static void loginDoctor() throws Exception {
        // the app keeps its first context in a static; each test has a new application
        com.fentedor.medidoctorcbd.common.data.DataManager.instance = null;
        ServerCalls.seed("{\"reset\":true,\"accounts\":["
                + "{\"mobile\":\"" + DOCTOR + "\",\"password\":\"gp1234\",\"realname\":\"王医生\",\"doctorType\":1,\"isCertified\":2,\"team\":[\"" + COLLEAGUE + "\"]},"
                + "{\"mobile\":\"" + COLLEAGUE + "\",\"password\":\"gp1234\",\"realname\":\"李医生\",\"doctorType\":1,\"isCertified\":2}]}");
        ServerCalls.login(DOCTOR, "gp1234");
    }

    /**
     * Ends a test: destroys the screens it built (stopping their polls and bus subscriptions) and
     * ends the session, so later tests start from a logged-out app.
     */
    static void end() throws Exception {
        for (org.robolectric.android.controller.ActivityController<?> c : STARTED) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that already went away
            }
        }
        STARTED.clear();
        ServerCalls.admin("/__admin/expireSessions", "{}");
    }

    /** Seeds catalogue records and orders (JSON body of POST /__admin/orders); answers the ids. */
    static JsonObject seed(String json) throws Exception {
        return ServerCalls.admin("/__admin/orders", json);
    }

    /** The id of the first order a seed call added. */
    static String seedOrder(String orderJson) throws Exception {
        return seed("{\"orders\":[" + orderJson + "]}").getAsJsonArray("orders").get(0).getAsString();
    }

    /** Marks an order paid: the test's own call, standing in for the billing service. */
    static JsonObject pay(String abstractId) throws Exception {
        return ServerCalls.admin("/__admin/orders/pay?abstractId=" + abstractId, "{}");
    }

    /** The stored order record (private keys included). */
    static JsonObject order(String abstractId) throws Exception {
        for (JsonElement e : ServerCalls.state().getAsJsonArray("orders")) {
            if (abstractId.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + abstractId);
    }

    /**
     * Opens a route from the given activity (or the application) and builds the screen it
     * started, as the system would.
     */
    static <T extends Activity> T open(Activity from, String route, Class<T> expected) {
        Routers.open(from != null ? from : RuntimeEnvironment.getApplication(), route);
        Intent next = from != null ? shadowOf(from).getNextStartedActivity()
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("route " + route + " opened " + next);
        }
        return start(expected, next);
    }

    /** Builds the screen for an intent an earlier screen started. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        STARTED.add(c);
        return c.get();
    }

    /**
     * Builds the screen while the app's requests wait, lays it out, then lets them go: as on a
     * device, where the first frame comes before the server answers (a pager adds its pages then).
     */
    static <T extends Activity> T startLaidOut(Class<T> type, Intent intent) throws Exception {
        okhttp3.Dispatcher dispatcher = com.fentedor.maxim.http.OkHttpManager.getInstance().getOkHttpClient().dispatcher();
        int max = dispatcher.getMaxRequests();
        final java.util.concurrent.CountDownLatch gate = new java.util.concurrent.CountDownLatch(1);
        dispatcher.setMaxRequests(1);
        RequestBody held = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/json");
            }

            @Override
            public void writeTo(okio.BufferedSink sink) throws java.io.IOException {
                try {
                    gate.await();
                } catch (InterruptedException e) {
                    throw new java.io.IOException(e);
                }
                sink.writeUtf8("{}");
            }
        };
        com.fentedor.maxim.http.OkHttpManager.getInstance().getOkHttpClient()
                .newCall(new Request.Builder().url(BackendServer.getBaseUrl() + "/__admin/state").post(held).build())
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, java.io.IOException e) {
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, Response response) {
                        response.close();
                    }
                });
        try {
            org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
            STARTED.add(c);
            T activity = c.get();
            View decor = activity.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            return activity;
        } finally {
            gate.countDown();
            dispatcher.setMaxRequests(max);
        }
    }

    /** The next screen the activity started, checked against the expected class. */
    static Intent next(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but got " + next);
        }
        return next;
    }

    /** All texts shown under a view, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Clicks the button with the given text in a dialog. */
    static void clickText(android.app.Dialog dialog, String text) {
        if (!clickText(dialog.getWindow().getDecorView(), text)) {
            throw new AssertionError("no button " + text);
        }
    }

    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.hasOnClickListeners()) {
            v.performClick();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static JsonArray array(String... items) {
        JsonArray a = new JsonArray();
        for (String s : items) {
            a.add(s);
        }
        return a;
    }
}
