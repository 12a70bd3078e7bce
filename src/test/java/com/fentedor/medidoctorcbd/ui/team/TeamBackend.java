package com.fentedor.medidoctorcbd.ui.team;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * Test helper for the team, cooperation and friend screens: seeds the backend stand-in, logs a
 * doctor in through the app's HTTP client (keeping the SESSION cookie and the "ID" setting, as the
 * login screen does), reads the stand-in's data and finds shown text (the empty state is built
 * in code, without ids).
 */
public final class TeamBackend {
    private TeamBackend() {
    }

    /** Three certified doctors: 王医生 (GP, 13900000001), 李专家 (specialist, ...02), 赵医生 (GP, ...03). */
    public static final String DOCTORS = "{\"mobile\":\"13900000001\",\"password\":\"pass1234\",\"realname\":\"王医生\","
            + "\"doctorType\":1,\"isCertified\":2,\"titleType\":\"主治医师\",\"hospitalName\":\"城东卫生院\"},"
            + "{\"mobile\":\"13900000002\",\"password\":\"pass1234\",\"realname\":\"李专家\",\"doctorType\":2,"
            + "\"isCertified\":2,\"titleType\":\"主任医师\",\"hospitalName\":\"市人民医院\",\"departmentName\":\"心内科\","
            + "\"description\":\"擅长高血压\",\"isStar\":true,\"inService\":true},"
            + "{\"mobile\":\"13900000003\",\"password\":\"pass1234\",\"realname\":\"赵医生\",\"doctorType\":1,"
            + "\"isCertified\":2,\"titleType\":\"医师\",\"hospitalName\":\"城西卫生院\"}";

    /**
     * Forgets the login (the app's cookie store outlives a test) and clears the stand-in's data,
     * so later tests start without a session.
     */
    public static void cleanUp() throws Exception {
        OkHttpManager.getInstance().removeAllCookie();
        ServerCalls.admin("/__admin/reset", "");
    }

    /** POSTs a /__admin/seed body (reset first) and returns its data. */
    public static JsonObject seed(String json) throws Exception {
        JsonObject body = new JsonParser().parse(json).getAsJsonObject();
        body.addProperty("reset", true);
        return ServerCalls.seed(body.toString());
    }

    /** The id the stand-in gave the seeded account with this mobile. */
    public static String idOf(String mobile) {
        JsonObject a = account(mobile);
        return a == null ? null : a.get("id").getAsString();
    }

    /** The stand-in's record of the account with this mobile, or null. */
    public static JsonObject account(String mobile) {
        return find("accounts", "username", mobile);
    }

    /** A copy of the first record of a stand-in list whose key has the value, or null. */
    public static JsonObject find(String list, String key, String value) {
        JsonElement e = BackendServer.backend().store().snapshot().get(list);
        if (e != null) {
            for (JsonElement x : (JsonArray) e) {
                JsonElement v = x.getAsJsonObject().get(key);
                if (v != null && !v.isJsonNull() && value.equals(v.getAsString())) {
                    return x.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** True when a visible text view under v (all its parents visible) shows exactly this text. */
    public static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Logs in through the app's HTTP client and stores the login settings the screens read. */
    public static void login(String mobile, String pwd) throws Exception {
        JsonObject doctor = ServerCalls.login(mobile, pwd);
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefUtils.saveTempData(context, "is_Login", true);
        SharedPrefUtils.saveTempData(context, "ID", doctor.get("id").getAsString());
        SharedPrefUtils.saveTempData(context, "MemberId", doctor.get("memberId").getAsString());
    }
}
