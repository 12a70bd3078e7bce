package com.fentedor.medidoctorcbd.ui.patient;

import android.os.Looper;

import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.medidoctorcbd.ServerCalls;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test data for the patient, invitation and one-key screens: a certified GP (13900000001, gp1234)
 * with five patients and two articles on the backend stand-in, the doctor logged in through the
 * app's own HTTP client, and a look at the stand-in's stored data.
 * <p>Patients: P1 张三 (signed, 高血压, followed), P2 李四 (not signed, 糖尿病, followed, asked this
 * doctor to sign), P3 王五 (invited, 高血压 and 糖尿病), P4 赵六 (no doctor), P5 钱七 (signed with
 * another doctor). Articles: E1, E2.
 */
public final class PatientFixture {
    public static final String DOCTOR = "13900000001";
    public static final String PASSWORD = "gp1234";

    private PatientFixture() {
    }

    /** The standard data, with extra settings (e.g. "pageSize") and the doctor's isCertified. */
    public static void seed(int isCertified, String settings) throws Exception {
        String body = "{\"reset\":true,\"settings\":{" + settings + "},"
                + "\"accounts\":[{\"mobile\":\"" + DOCTOR + "\",\"password\":\"" + PASSWORD + "\",\"realname\":\"王医生\","
                + "\"doctorType\":1,\"isCertified\":" + isCertified + "},"
                + "{\"mobile\":\"13900000002\",\"password\":\"gp1234\",\"realname\":\"刘医生\",\"doctorType\":1,\"isCertified\":2}],"
                + "\"patients\":["
                + patient("P1", "张三", "13800000001", "男", "{\"doctor\":\"" + DOCTOR + "\",\"signStatus\":2,\"tags\":[\"高血压\"],\"attention\":true}")
                + "," + patient("P2", "李四", "13800000002", "女", "{\"doctor\":\"" + DOCTOR + "\",\"signStatus\":0,\"tags\":[\"糖尿病\"],\"attention\":true,\"reddot\":true,\"applied\":true}")
                + "," + patient("P3", "王五", "13800000003", "男", "{\"doctor\":\"" + DOCTOR + "\",\"signStatus\":1,\"tags\":[\"高血压\",\"糖尿病\"]}")
                + "," + patient("P4", "赵六", "13800000004", "女", "")
                + "," + patient("P5", "钱七", "13800000005", "男", "{\"doctor\":\"13900000002\",\"signStatus\":2,\"tags\":[]}")
                + "],\"essays\":["
                + "{\"id\":\"E1\",\"essayTitle\":\"高血压患者的冬季保健\",\"essayIcon\":\"\",\"essayLink\":\"http://127.0.0.1/essay/E1.html\"},"
                + "{\"id\":\"E2\",\"essayTitle\":\"糖尿病饮食指导\",\"essayIcon\":\"\",\"essayLink\":\"http://127.0.0.1/essay/E2.html\"}]}";
        ServerCalls.seed(body);
    }

    public static void seed() throws Exception {
        seed(2, "");
    }

    private static String patient(String id, String name, String mobile, String gender, String relation) {
        return "{\"id\":\"" + id + "\",\"realname\":\"" + name + "\",\"mobile\":\"" + mobile + "\",\"gender\":\"" + gender
                + "\",\"age\":\"45岁\",\"address\":\"杭州市西湖区\",\"height\":175,\"weight\":70,\"focusText\":\"血压控制\","
                + "\"doctors\":[" + relation + "]}";
    }

    /** Logs the doctor in through the app's HTTP client, so its cookie jar holds the session. */
    public static void login() throws Exception {
        ServerCalls.login(DOCTOR, PASSWORD);
    }

    /** Forgets the session, so later tests start logged out. */
    public static void logout() {
        OkHttpManager.getInstance().removeAllCookie();
    }

    /** The stand-in's stored data. */
    public static JsonObject state() throws Exception {
        return ServerCalls.state();
    }

    /** A patient's relation to the doctor in the stored data, or null. */
    public static JsonObject relation(String patientId, String doctorMobile) throws Exception {
        for (JsonElement p : state().getAsJsonArray("patients")) {
            if (patientId.equals(p.getAsJsonObject().get("id").getAsString())) {
                for (JsonElement r : p.getAsJsonObject().getAsJsonArray("doctors")) {
                    if (doctorMobile.equals(r.getAsJsonObject().get("doctor").getAsString())) {
                        return r.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** A stored list ("smsInvites", "educations", ...), empty when absent. */
    public static JsonArray list(String name) throws Exception {
        JsonArray a = state().getAsJsonArray(name);
        return a == null ? new JsonArray() : a;
    }

    /** Lets the delayed main-thread work of a pull-to-refresh or load-more (1 s) run. */
    public static void passDelay() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }
}
