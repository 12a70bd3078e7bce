package com.fentedor.medidoctorcbd.activity;

import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.OlderSession;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

/**
 * Set-up of the older main screen's tests: the team doctors of TeamBackend (王医生 13900000001, a
 * GP, signs in) plus the test's own seed records, orders seeded through POST /__admin/orders.
 */
public final class OlderHome {
    public static final String DOCTOR = "13900000001";

    private OlderHome() {
    }

    /** Seeds the doctors (王医生 in a team with the other two) and extra seed keys, and signs in. */
    public static void signIn(String extraSeed) throws Exception {
        TeamBackend.seed("{\"accounts\":[" + TeamBackend.DOCTORS.replaceFirst("\"hospitalName\":\"城东卫生院\"",
                "\"hospitalName\":\"城东卫生院\",\"team\":[\"13900000002\",\"13900000003\"]") + "]"
                + (extraSeed.isEmpty() ? "" : "," + extraSeed) + "}");
        OlderSession.signIn(DOCTOR, "pass1234");
        SharedPrefUtils.saveTempData(RuntimeEnvironment.getApplication(), "userPhone", DOCTOR);
    }

    /** Adds orders served by 王医生 (JSON objects, "doctor" filled in); answers their ids. */
    public static JsonArray orders(String... orders) throws Exception {
        StringBuilder body = new StringBuilder("{\"orders\":[");
        for (int i = 0; i < orders.length; i++) {
            body.append(i > 0 ? "," : "").append(orders[i].replaceFirst("\\{", "{\"doctor\":\"" + DOCTOR + "\","));
        }
        return ServerCalls.admin("/__admin/orders", body.append("]}").toString()).getAsJsonArray("orders");
    }

    /** The stand-in's stored record of a list with this id. */
    public static JsonObject stored(String list, String id) throws Exception {
        for (JsonElement e : ServerCalls.state().getAsJsonArray(list)) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
