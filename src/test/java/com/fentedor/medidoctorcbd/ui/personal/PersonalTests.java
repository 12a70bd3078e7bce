package com.fentedor.medidoctorcbd.ui.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import common.dialog.LoadViewDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the personal centre, wallet, settings and message centre: seeds the backend
 * stand-in with one doctor, logs in through the app's client (as TeamBackend does), opens screens
 * by route or from the screen that starts them, finds views by their text and reads the
 * stand-in's data. {@link #cleanUp()} closes the screens, drops the session and clears the data.
 */
public final class PersonalTests {
    private PersonalTests() {
    }

    /** 王医生: a certified general practitioner (mobile 13900000001, password pass1234). */
    public static final String DOCTOR = "{\"mobile\":\"13900000001\",\"password\":\"pass1234\",\"realname\":\"王医生\","
            + "\"doctorType\":1,\"isCertified\":2,\"gender\":\"男\",\"titleType\":\"主治医师\",\"hospitalName\":\"城东卫生院\","
            + "\"departmentName\":\"全科\",\"countContracts\":\"12\",\"inService\":false,\"description\":\"社区慢病管理\"}";

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /** Seeds (after a reset) the given body and logs 王医生 in; "DoctorType" is stored as login does. */
    public static void seedAndLogin(String body) throws Exception {
        TeamBackend.seed(body);
        TeamBackend.login("13900000001", "pass1234");
        JsonObject me = TeamBackend.account("13900000001");
        SharedPrefUtils.saveTempData(RuntimeEnvironment.getApplication(), "DoctorType", me.get("doctorType").getAsInt());
    }

    /** Seeds only 王医生 plus the given extra top-level entries (",\"x\":[...]" or ""), and logs in. */
    public static void doctor(String extra) throws Exception {
        seedAndLogin("{\"accounts\":[" + DOCTOR + "]" + extra + "}");
    }

    public static void cleanUp() throws Exception {
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            try {
                OPEN.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the screen itself
            }
        }
        OPEN.clear();
        TeamBackend.cleanUp();
    }

    /** Opens a route, checks the screen it starts and runs that screen up to resumed. */
    public static <T extends Activity> T open(Class<T> screen, String route) {
        Routers.open(RuntimeEnvironment.getApplication(), route);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started for " + route, intent);
        return build(screen, intent);
    }

    /** Runs the screen that {@code from} started last, checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        return build(screen, intent);
    }

    public static <T extends Activity> T build(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        OPEN.add(c);
        return c.get();
    }

    /** The visible view under root that shows exactly this text, or null. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The child of a list (a row) that shows this text somewhere inside, or null. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The dialog shown last that is still showing, leaving out the loading indicator; or null. */
    public static Dialog showing() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && !(d instanceof LoadViewDialog)) {
                return d;
            }
        }
        return null;
    }

    /** Like {@link #showing()}, failing when no dialog shows. */
    public static Dialog dialog() {
        Dialog d = showing();
        assertNotNull("no dialog showing", d);
        return d;
    }

    /** True when a dialog shows this text. */
    public static boolean dialogShows(String text) {
        Dialog d = showing();
        return d != null && withText(d.getWindow().getDecorView(), text) != null;
    }

    /** Clicks the view showing this text in the dialog shown last. */
    public static void clickInDialog(String text) {
        View v = withText(dialog().getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in the dialog", v);
        v.performClick();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The stand-in's records of a list whose key has the value. */
    public static List<JsonObject> records(String list, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = BackendServer.backend().store().snapshot().get(list);
        if (e != null) {
            for (JsonElement x : (JsonArray) e) {
                JsonElement v = x.getAsJsonObject().get(key);
                if (v != null && !v.isJsonNull() && value.equals(v.getAsString())) {
                    out.add(x.getAsJsonObject());
                }
            }
        }
        return out;
    }

    /** The id the stand-in gave 王医生. */
    public static String myId() {
        return TeamBackend.idOf("13900000001");
    }
}
