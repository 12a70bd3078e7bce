package com.fentedor.medidoctorcbd.activity;

import com.fentedor.medidoctorcbd.OlderSession;
import com.fentedor.medidoctorcbd.ui.team.TeamBackend;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.BackendServer;

/**
 * Test data for the older patient screens: 王医生 (GP 13900000001, certified unless told) signed in
 * for the older screens' client, 刘医生 (13900000002), and six patients: P1 张三 (signed, followed,
 * health record and histories), P2 李四 (followed), P3 王五 (invited), P4 赵六 and P6 孙八 (no doctor),
 * P5 钱七 (signed with 刘医生).
 */
public final class OldPatients {
    public static final String DOCTOR = "13900000001";

    private OldPatients() {
    }

    public static void seedAndSignIn(int isCertified, String settings) throws Exception {
        TeamBackend.seed("{\"settings\":{" + settings + "},\"accounts\":["
                + "{\"mobile\":\"" + DOCTOR + "\",\"password\":\"gp1234\",\"realname\":\"王医生\",\"doctorType\":1,\"isCertified\":" + isCertified + "},"
                + "{\"mobile\":\"13900000002\",\"password\":\"gp1234\",\"realname\":\"刘医生\",\"doctorType\":1,\"isCertified\":2}],"
                + "\"patients\":["
                + patient("P1", "张三", "男", rel(DOCTOR, 2, true) + "],\"health\":{\"allergy\":\"青霉素过敏\",\"exposeHistory\":\"无接触史\"},"
                + "\"histories\":[{\"type\":0,\"name\":\"高血压\",\"start\":\"2015年\",\"desc\":\"每日服药控制\"},"
                + "{\"type\":3,\"name\":\"父亲糖尿病\",\"start\":\"2010年\",\"desc\":\"二型糖尿病\"}]}")
                + "," + patient("P2", "李四", "女", rel(DOCTOR, 0, true) + "]}")
                + "," + patient("P3", "王五", "男", rel(DOCTOR, 1, false) + "]}")
                + "," + patient("P4", "赵六", "女", "]}")
                + "," + patient("P5", "钱七", "男", rel("13900000002", 2, false) + "]}")
                + "," + patient("P6", "孙八", "男", "]}")
                + "]}");
        OlderSession.signIn(DOCTOR, "gp1234");
    }

    public static void seedAndSignIn() throws Exception {
        seedAndSignIn(2, "");
    }

    private static String rel(String doctor, int sign, boolean attention) {
        return "{\"doctor\":\"" + doctor + "\",\"signStatus\":" + sign + ",\"attention\":" + attention + ",\"tags\":[]}";
    }

    private static String patient(String id, String name, String gender, String rest) {
        return "{\"id\":\"" + id + "\",\"realname\":\"" + name + "\",\"mobile\":\"138000000" + id.substring(1) + "0\",\"gender\":\""
                + gender + "\",\"age\":\"45岁\",\"address\":\"杭州市西湖区\",\"doctors\":[" + rest;
    }

    /** The stand-in's sign state between the patient and 王医生 (-1: no relation). */
    public static int signStatus(String patientId) {
        JsonObject p = TeamBackend.find("patients", "id", patientId);
        for (JsonElement e : p.getAsJsonArray("doctors")) {
            JsonObject rel = e.getAsJsonObject();
            if (DOCTOR.equals(rel.get("doctor").getAsString())) {
                return rel.get("signStatus").getAsInt();
            }
        }
        return -1;
    }

    /** The numbers 王医生 sent text invitations to, joined with commas. */
    public static String smsInvites() {
        StringBuilder out = new StringBuilder();
        JsonElement list = BackendServer.backend().store().snapshot().get("smsInvites");
        if (list != null) {
            for (JsonElement e : list.getAsJsonArray()) {
                out.append(out.length() > 0 ? "," : "").append(e.getAsJsonObject().get("tel").getAsString());
            }
        }
        return out.toString();
    }
}
