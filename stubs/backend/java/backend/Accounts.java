// Stand-in for the app's server: doctor accounts (lookup, creation, passwords, the doctor view sent to the app).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Accounts are records in the list "accounts". Public keys use the app's doctor field names
 * (id, memberId, username, realname, doctorType, isCertified, portrait, inService, pushKey ...);
 * private keys are "_salt", "_pwdHash" and "_team" (mobiles of the doctor's team).
 * <p>isCertified: 0 not submitted, 1 under review / not passed, 2 certified, 3 basic info to
 * complete. doctorType: 0 not chosen, 1 general practitioner, 2 specialist, 99 clinic account.
 */
public final class Accounts {

    private final DataStore store;

    Accounts(DataStore store) {
        this.store = store;
    }

    public static boolean validMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    public static boolean validPassword(String pwd) {
        return pwd != null && pwd.length() >= 6 && pwd.length() <= 20;
    }

    public JsonObject byMobile(String mobile) {
        return store.find("accounts", "username", mobile);
    }

    public JsonObject byId(String id) {
        return store.find("accounts", "id", id);
    }

    public List<JsonObject> all() {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : store.list("accounts")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** Creates an uncertified account with no doctor type yet. */
    public JsonObject create(String mobile, String password) {
        JsonObject a = new JsonObject();
        String id = store.nextId("D");
        a.addProperty("id", id);
        a.addProperty("memberId", "M" + id.substring(1));
        a.addProperty("username", mobile);
        a.addProperty("realname", "");
        a.addProperty("gender", "");
        a.addProperty("doctorType", 0);
        a.addProperty("isCertified", 0);
        a.addProperty("portrait", "");
        a.addProperty("titleType", "");
        a.addProperty("hospitalName", "");
        a.addProperty("departmentName", "");
        a.addProperty("description", "");
        a.addProperty("inService", false);
        a.addProperty("signStatus", 0);
        a.addProperty("countContracts", "0");
        a.addProperty("pushKey", "pk" + SessionStore.randomHex(8));
        a.addProperty("created", now());
        a.addProperty("updated", now());
        setPassword(a, password);
        store.list("accounts").add(a);
        return a;
    }

    public void setPassword(JsonObject account, String password) {
        String salt = SessionStore.randomHex(8);
        account.addProperty("_salt", salt);
        account.addProperty("_pwdHash", hash(salt, password));
        touch(account);
    }

    public boolean checkPassword(JsonObject account, String password) {
        String salt = DataStore.str(account, "_salt", "");
        return password != null && hash(salt, password).equals(DataStore.str(account, "_pwdHash", null));
    }

    /** Records a change to an account. */
    public void touch(JsonObject account) {
        account.addProperty("updated", now());
    }

    /** The account as the app's doctor bean reads it, with derived text fields filled in. */
    public JsonObject doctorView(JsonObject account) {
        JsonObject v = DataStore.publicView(account);
        int type = DataStore.num(account, "doctorType", 0);
        if (!v.has("doctorTypeText")) {
            v.addProperty("doctorTypeText", type == 1 ? "全科医生" : type == 2 ? "专科医生" : "");
        }
        if (!v.has("identity")) {
            v.addProperty("identity", v.get("doctorTypeText").getAsString());
        }
        if (!v.has("doctorDetailRoute")) {
            v.addProperty("doctorDetailRoute", "router://doctorDetails?doctorId=" + DataStore.str(account, "id", ""));
        }
        if (v.has("isStar") && !v.has("star")) {
            v.add("star", v.get("isStar"));
        }
        return v;
    }

    /** The accounts named in an account's "_team" list (by mobile), in list order. */
    public List<JsonObject> team(JsonObject account) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        JsonElement t = account.get("_team");
        if (t != null && t.isJsonArray()) {
            for (JsonElement m : (JsonArray) t) {
                JsonObject member = byMobile(m.getAsString());
                if (member != null) {
                    out.add(member);
                }
            }
        }
        return out;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] d = md.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
