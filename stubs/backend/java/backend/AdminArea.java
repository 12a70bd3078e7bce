// Stand-in for the app's server: test/admin endpoints to seed data and inspect state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Admin endpoints for tests (the server listens on 127.0.0.1 only):
 * <ul>
 * <li>POST /__admin/seed, JSON body: {"reset": bool, "settings": {...}, "accounts": [{"mobile",
 * "password", "team": [mobiles], any doctor field ...}], "banners": [...], "tools": [...],
 * "messages": [{"mobile": owner or absent for all, ...}], "appVersions": [...],
 * "assistantMessages": [{"mobile": owner, ...}], "regions"/"hospitals"/"departments"/"skills":
 * [...] (see CertificationArea), "patients": [{..., "doctors": [{"doctor": mobile, ...}]}],
 * "essays": [...] (see PatientArea, EssayArea), "titleTypes": [{id, name, doctorType}] (see ReferralArea,
 * ProfileArea), "services": [{..., "enabledBy": [mobiles]}] (see ProfileArea),
 * "wallets"/"walletRecords"/"cards": [{"mobile": owner, ...}], "banks" (see WalletArea)}.
 * Accounts are matched by mobile and updated, everything else is added. Answers the ids given to the seeded records.</li>
 * <li>POST /__admin/reset clears all data.</li>
 * <li>GET /__admin/codes?mobile=... lists the verification codes currently issued.</li>
 * <li>POST /__admin/expireSessions ends every session (the next secured call answers code 2).</li>
 * <li>GET /__admin/state dumps the data (file bytes left out).</li>
 * </ul>
 */
public final class AdminArea implements Area {

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        router.open("/__admin/seed", this::seed);
        router.open("/__admin/reset", req -> {
            b.store().reset();
            return Reply.ok();
        });
        router.open("/__admin/codes", this::codes);
        router.open("/__admin/expireSessions", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("expired", b.sessions().expireAll());
            return Reply.ok(data);
        });
        router.open("/__admin/state", this::state);
    }

    private Reply seed(Request req) throws ApiException {
        JsonObject body = req.json();
        if (DataStore.bool(body, "reset")) {
            b.store().reset();
        }
        JsonObject out = new JsonObject();
        if (body.has("settings")) {
            for (Map.Entry<String, JsonElement> e : body.getAsJsonObject("settings").entrySet()) {
                b.store().settings().add(e.getKey(), e.getValue());
            }
        }
        JsonArray accounts = new JsonArray();
        for (JsonObject a : items(body, "accounts")) {
            accounts.add(seedAccount(a));
        }
        out.add("accounts", accounts);
        out.add("banners", addAll(body, "banners", "B", null));
        out.add("tools", addAll(body, "tools", "T", null));
        out.add("messages", addAll(body, "messages", "N", "mobile"));
        TeamArea.seed(b, body, out);
        FriendArea.seed(b, body, out);
        QuestionnaireArea.seed(b, body, out);
        CommunityArea.seed(b, body, out);
        out.add("appVersions", addAll(body, "appVersions", "V", null));
        out.add("assistantMessages", addAll(body, "assistantMessages", "A", "mobile"));
        out.add("regions", addAll(body, "regions", "R", null));
        out.add("hospitals", addAll(body, "hospitals", "H", null));
        out.add("departments", addAll(body, "departments", "K", null));
        out.add("skills", addAll(body, "skills", "S", null));
        out.add("patients", addAll(body, "patients", "P", null));
        out.add("essays", addAll(body, "essays", "E", null));
        out.add("titleTypes", addAll(body, "titleTypes", "TT", null));
        ProfileArea.seed(b, body, out);
        WalletArea.seed(b, body, out);
        return Reply.ok(out);
    }

    private JsonObject seedAccount(JsonObject a) throws ApiException {
        String mobile = DataStore.str(a, "mobile", DataStore.str(a, "username", null));
        if (!Accounts.validMobile(mobile)) {
            throw new ApiException(Reply.BAD_REQUEST, "seed: account needs an 11-digit mobile: " + a);
        }
        JsonObject account = b.accounts().byMobile(mobile);
        String password = DataStore.str(a, "password", null);
        if (account == null) {
            if (password == null) {
                throw new ApiException(Reply.BAD_REQUEST, "seed: new account " + mobile + " needs a password");
            }
            account = b.accounts().create(mobile, password);
        } else if (password != null) {
            b.accounts().setPassword(account, password);
        }
        for (Map.Entry<String, JsonElement> e : a.entrySet()) {
            String key = e.getKey();
            if (key.equals("team")) {
                account.add("_team", e.getValue().deepCopy());
            } else if (!key.equals("mobile") && !key.equals("password") && !key.startsWith("_")) {
                account.add(key, e.getValue().deepCopy());
            }
        }
        b.accounts().touch(account);
        JsonObject r = new JsonObject();
        r.addProperty("mobile", mobile);
        r.add("id", account.get("id"));
        return r;
    }

    /** Adds records to a list, giving each an id; ownerKey (a mobile) becomes "_owner". */
    private JsonArray addAll(JsonObject body, String list, String idPrefix, String ownerKey) throws ApiException {
        JsonArray ids = new JsonArray();
        for (JsonObject item : items(body, list)) {
            JsonObject rec = item.deepCopy();
            if (!rec.has("id")) {
                rec.addProperty("id", b.store().nextId(idPrefix));
            }
            if (ownerKey != null && rec.has(ownerKey)) {
                JsonObject owner = b.accounts().byMobile(DataStore.str(rec, ownerKey, ""));
                if (owner == null) {
                    throw new ApiException(Reply.BAD_REQUEST, "seed: no account " + rec.get(ownerKey));
                }
                rec.add("_owner", owner.get("id"));
                rec.remove(ownerKey);
            }
            if (list.equals("messages")) {
                if (!rec.has("isRead")) {
                    rec.addProperty("isRead", 0);
                }
                if (!rec.has("createTime")) {
                    rec.addProperty("createTime", Accounts.now());
                }
            }
            b.store().list(list).add(rec);
            ids.add(rec.get("id"));
        }
        return ids;
    }

    private static Iterable<JsonObject> items(JsonObject body, String name) throws ApiException {
        java.util.List<JsonObject> out = new java.util.ArrayList<JsonObject>();
        JsonElement e = body.get(name);
        if (e == null || e.isJsonNull()) {
            return out;
        }
        if (!e.isJsonArray()) {
            throw new ApiException(Reply.BAD_REQUEST, "seed: " + name + " must be a list");
        }
        for (JsonElement x : e.getAsJsonArray()) {
            if (!x.isJsonObject()) {
                throw new ApiException(Reply.BAD_REQUEST, "seed: " + name + " items must be objects");
            }
            out.add(x.getAsJsonObject());
        }
        return out;
    }

    private Reply codes(Request req) throws ApiException {
        String mobile = req.require("mobile");
        JsonArray list = new JsonArray();
        for (JsonElement e : b.store().list("codes")) {
            if (mobile.equals(DataStore.str(e.getAsJsonObject(), "mobile", null))) {
                list.add(e.deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.add("codes", list);
        return Reply.ok(data);
    }

    private Reply state(Request req) {
        JsonObject all = b.store().snapshot();
        JsonObject files = all.getAsJsonObject("files");
        if (files != null) {
            for (Map.Entry<String, JsonElement> e : files.entrySet()) {
                e.getValue().getAsJsonObject().remove("data");
            }
        }
        return Reply.ok(all);
    }
}
