package com.fentedor.medidoctorcbd.activity.general;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.fentedor.medidoctorcbd.OlderSession;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.activity.MainActivity;
import com.fentedor.medidoctorcbd.fragment.specialty.SpecialtyHomeFragment;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import backend.BackendServer;

/**
 * The older referral screens' fixture: the team's doctors (王医生 GP, 李专家 specialist), the
 * referral settings and one referral service order in a given state, signed in as one of them.
 */
public final class ReferralDesk {
    public static final String GP = "13900000001";
    public static final String SP = "13900000002";

    private ReferralDesk() {
    }

    /** Seeds the doctors and one referral (status as the stand-in names it), signs in, answers its id. */
    public static String referral(String status, String signIn) throws Exception {
        TeamBackend.seed("{\"accounts\":[" + TeamBackend.DOCTORS + "],\"settings\":{"
                + "\"referralObjectives\":[\"明确诊断\",\"手术治疗\"],"
                + "\"referralLeaveReasons\":[\"治愈\",\"好转\"],"
                + "\"referralHealthItems\":{\"生命体征\":[{\"name\":\"体温\",\"type\":5},"
                + "{\"name\":\"心率\",\"type\":1,\"option\":{\"low\":60,\"high\":62,\"interval\":1,\"unit\":\"次/分\",\"defVal\":\"60\"}}],"
                + "\"症状描述\":[{\"name\":\"咳嗽\",\"type\":3,\"list\":[\"无\",\"轻度\",\"重度\"]}]}}}");
        JsonObject r = ServerCalls.admin("/__admin/serveReferrals", "{\"referrals\":[{\"gp\":\"" + GP + "\",\"sp\":\"" + SP
                + "\",\"status\":\"" + status + "\",\"patientName\":\"张三\",\"patientGender\":\"男\",\"patientAge\":\"58\","
                + "\"patientPhone\":\"13800000009\",\"describe\":\"反复胸闷三月\",\"treatmentTime\":\"\","
                + "\"report\":\"心电图异常\",\"objective\":\"明确诊断\",\"refuseText\":[\"床位已满\"]}]}");
        OlderSession.signIn(signIn, "pass1234");
        return r.getAsJsonArray("ids").get(0).getAsString();
    }

    /** Adds seed data (POST /__admin/seed) to what is stored, without a reset. */
    public static void add(String seedJson) throws Exception {
        ServerCalls.seed(seedJson);
    }

    /** A copy of the stored referral. */
    public static JsonObject stored(String id) {
        return TeamBackend.find("serveReferrals", "id", id);
    }

    /** Changes a stored referral's field (as the server's own data would be). */
    public static void set(String id, String key, String value) {
        synchronized (BackendServer.backend()) {
            BackendServer.backend().store().find("serveReferrals", "id", id).addProperty(key, value);
        }
    }

    /** Starts the screen the app started last (as the starter's intent asks). */
    public static <T extends Activity> T open(Class<T> cls) throws Exception {
        Intent next = Screens.next();
        if (!cls.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("opened " + next.getComponent().getClassName());
        }
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Taps the GP's task in this state on the older main screen's home tab. */
    public static void tapTask(String state) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView tasks = main.findViewById(R.id.list_order);
        TestSupport.waitFor(() -> TeamBackend.shows(tasks, state));
        Screens.started();
        tasks.performItemClick(null, 0, 0);
    }

    /**
     * The specialist's home tab (his older main screen is left out of the build, so a plain host
     * shows the tab as that screen did).
     */
    public static SpecialtyHomeFragment specialtyHome() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        SpecialtyHomeFragment home = new SpecialtyHomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        return home;
    }

    /** The specialist's task list on his home tab, once it shows a task in this state. */
    public static ListView specialtyTasks(String state) throws Exception {
        ListView tasks = specialtyHome().getView().findViewById(R.id.listview);
        TestSupport.waitFor(() -> TeamBackend.shows(tasks, state));
        Screens.started();
        return tasks;
    }

    /** Taps the specialist's (first) task in this state on his home tab. */
    public static void tapSpecialtyTask(String state) throws Exception {
        ListView tasks = specialtyTasks(state);
        tasks.performItemClick(null, tasks.getHeaderViewsCount(), 0);
    }
}
