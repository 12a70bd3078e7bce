// Stand-in for the app's server: the older generation's referral service orders (a patient's referral request to his GP, sent on to a specialist).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Records of the list "serveReferrals": {id (serveId and abstractId), taskId, referralNo, _gp, _sp
 * (account ids), patientName, patientGender, patientAge, patientPhone, patMemberId, describe,
 * treatmentTime, objective, report (title), status, refuseText [..], leaveReason, health {type:
 * value}, created, updated}. Status: applying (the patient asked his GP; the GP sees 未接受) ->
 * waiting (the GP sent it on; GP 待接诊, specialist 未接受) -> serving (the specialist took the
 * patient in; 待服务) -> done (discharged; 已完成). The GP may decline a request (declined, 已拒绝
 * for him); the specialist may refuse (refused: GP 被拒绝, who may send it again; specialist 已拒绝).
 * <ul>
 * <li>/gpdoc/referral/todo/ (serveId): {"referralInfo"} for the GP, with objList (the specialist's
 * "objectives" or the setting "referralObjectives").</li>
 * <li>/gpdoc/referral/detail/ (serveId): the same for either doctor, with healthInfo (mediHistory,
 * measureData, symptomData from the saved health records).</li>
 * <li>/gpdoc/referral/confirm/ (serveId, objective, report {"title"}): the GP sends it on; the
 * objective is needed.</li>
 * <li>/gpdoc/referral/do/ (serveId, status 0, refuse {"refuseText": [..]}): the GP declines; a
 * reason is needed. With status 2, taskId and doctorId (a certified specialist) the GP sends a
 * referral not yet with a specialist (applying, declined or refused) to that one instead.</li>
 * <li>/spdoc/referral/todo/ (serveId): {"referralInfo"} for the specialist, with reasons (setting
 * "referralLeaveReasons") and jsonDoctor [the GP].</li>
 * <li>/spdoc/referral/state/ (serveId, taskId, status 1 with treatmentTime | 2 with refuse): the
 * specialist answers a waiting referral.</li>
 * <li>/spdoc/referral/leavehospital/ (serveId, taskId, reason): the specialist discharges.</li>
 * <li>/spdoc/spclinic/todo/ (page) and /spdoc/referral/list/ (page): the specialist's waiting and
 * serving referrals, or all of his, newest first, as {"orders"} with a top-level "hasnextpage".</li>
 * <li>The GP's referrals are rows of his older home and room lists ({@link OlderHomeArea}).</li>
 * <li>/patient/healthextinfo/ and /patient/savehealthextinfo/ (serveId, type, healthinfo): the
 * referral's health records by type; a type with items in the setting "referralHealthItems"
 * ({type: [{name, type, option ...}]}) answers {"list"} of those items with the saved values,
 * another answers {"healthInfo"}. Only the GP saves, before the referral is sent. Without serveId
 * the request is not this area's (answered "not found").</li>
 * <li>POST /__admin/serveReferrals {"referrals": [{gp, sp (mobiles), ...}]} seeds records.</li>
 * </ul>
 */
public final class ServeReferralArea implements Area {

    static final String APPLYING = "applying";
    static final String DECLINED = "declined";
    static final String WAITING = "waiting";
    static final String REFUSED = "refused";
    static final String SERVING = "serving";
    static final String DONE = "done";

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        router.secured("/gpdoc/referral/todo", (req, me) -> info(mine(req, me, "_gp"), false));
        router.secured("/gpdoc/referral/detail", (req, me) -> info(either(req, me), true));
        router.secured("/gpdoc/referral/confirm", this::confirm);
        router.secured("/gpdoc/referral/do", this::decline);
        router.secured("/spdoc/referral/todo", this::spTodo);
        router.secured("/spdoc/referral/state", this::answer);
        router.secured("/spdoc/referral/leavehospital", this::discharge);
        router.secured("/spdoc/spclinic/todo", (req, me) -> orders(req, me, true));
        router.secured("/spdoc/referral/list", (req, me) -> orders(req, me, false));
        router.secured("/patient/healthextinfo", this::health);
        router.secured("/patient/savehealthextinfo", this::saveHealth);
        router.open("/__admin/serveReferrals", this::seed);
    }

    private Reply info(JsonObject r, boolean withHealth) {
        JsonObject v = view(r);
        if (withHealth) {
            JsonObject h = new JsonObject();
            JsonObject health = obj(r, "health");
            for (Map.Entry<String, JsonElement> e : health.entrySet()) {
                if (e.getValue().isJsonObject() && e.getValue().getAsJsonObject().has("mediHistory")) {
                    h.add("mediHistory", e.getValue().getAsJsonObject().get("mediHistory"));
                } else if (e.getKey().contains("体征")) {
                    h.addProperty("measureData", text(e.getValue()));
                } else {
                    h.addProperty("symptomData", text(e.getValue()));
                }
            }
            v.add("healthInfo", h);
        }
        JsonObject data = new JsonObject();
        data.add("referralInfo", v);
        return Reply.ok(data);
    }

    private Reply spTodo(Request req, JsonObject me) throws ApiException {
        JsonObject r = mine(req, me, "_sp");
        JsonObject v = view(r);
        v.add("reasons", strings(b.store().settings().get("referralLeaveReasons")));
        JsonArray gp = new JsonArray();
        JsonObject g = b.accounts().byId(DataStore.str(r, "_gp", ""));
        if (g != null) {
            gp.add(b.accounts().doctorView(g));
        }
        v.add("jsonDoctor", gp);
        JsonObject data = new JsonObject();
        data.add("referralInfo", v);
        return Reply.ok(data);
    }

    private Reply confirm(Request req, JsonObject me) throws ApiException {
        JsonObject r = mine(req, me, "_gp");
        expect(r, APPLYING, REFUSED);
        String objective = req.param("objective", "").trim();
        if (objective.isEmpty()) {
            throw new ApiException(Reply.BAD_REQUEST, "请选择诊治目的");
        }
        JsonObject report = json(req.param("report", ""));
        r.addProperty("objective", objective);
        if (report != null && !DataStore.str(report, "title", "").trim().isEmpty()) {
            r.addProperty("report", DataStore.str(report, "title", "").trim());
        }
        r.remove("refuseText");
        return change(r, WAITING);
    }

    private Reply decline(Request req, JsonObject me) throws ApiException {
        JsonObject r = mine(req, me, "_gp");
        int status = req.intParam("status", -1);
        if (status == 2) {
            return sendTo(req, r);
        }
        expect(r, APPLYING, REFUSED);
        if (status != 0) {
            throw new ApiException(Reply.BAD_REQUEST, "处理结果不正确");
        }
        r.add("refuseText", reason(req.param("refuse", "")));
        return change(r, DECLINED);
    }

    /** The GP sends the referral to the specialist he picked from the recommended ones. */
    private Reply sendTo(Request req, JsonObject r) throws ApiException {
        task(req, r);
        expect(r, APPLYING, DECLINED, REFUSED);
        JsonObject sp = b.accounts().byId(req.param("doctorId", "").trim());
        if (sp == null || DataStore.num(sp, "doctorType", 0) != 2 || DataStore.num(sp, "isCertified", 0) != 2) {
            throw new ApiException(Reply.BAD_REQUEST, "请选择专科医生");
        }
        r.add("_sp", sp.get("id"));
        r.remove("refuseText");
        return change(r, WAITING);
    }

    private Reply answer(Request req, JsonObject me) throws ApiException {
        JsonObject r = mine(req, me, "_sp");
        task(req, r);
        expect(r, WAITING);
        int status = req.intParam("status", -1);
        if (status == 1) {
            String time = req.param("treatmentTime", "").trim();
            if (time.isEmpty()) {
                throw new ApiException(Reply.BAD_REQUEST, "请选择诊治时间");
            }
            r.addProperty("treatmentTime", time);
            return change(r, SERVING);
        }
        if (status == 2) {
            r.add("refuseText", reason(req.param("refuse", "")));
            return change(r, REFUSED);
        }
        throw new ApiException(Reply.BAD_REQUEST, "处理结果不正确");
    }

    private Reply discharge(Request req, JsonObject me) throws ApiException {
        JsonObject r = mine(req, me, "_sp");
        task(req, r);
        expect(r, SERVING);
        String reason = req.param("reason", "").trim();
        if (reason.isEmpty()) {
            throw new ApiException(Reply.BAD_REQUEST, "请选择转归原因");
        }
        r.addProperty("leaveReason", reason);
        return change(r, DONE);
    }

    private Reply orders(Request req, JsonObject me, boolean todo) throws ApiException {
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonElement e : b.store().list("serveReferrals")) {
            JsonObject r = e.getAsJsonObject();
            String s = DataStore.str(r, "status", "");
            if (!DataStore.str(me, "id", "").equals(DataStore.str(r, "_sp", ""))
                    || s.equals(APPLYING) || s.equals(DECLINED)
                    || (todo && !s.equals(WAITING) && !s.equals(SERVING))) {
                continue;
            }
            all.add(0, r);
        }
        int page = Math.max(1, req.intParam("page", 1));
        int size = b.store().settingInt("referralPageSize", 10);
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        JsonArray list = new JsonArray();
        for (JsonObject r : all.subList(from, to)) {
            list.add(order(r));
        }
        JsonObject data = new JsonObject();
        data.add("orders", list);
        JsonObject env = new JsonObject();
        env.addProperty("code", Reply.OK);
        env.addProperty("msg", "success");
        env.add("data", data);
        env.addProperty("hasnextpage", to < all.size());
        return Reply.raw(200, "application/json;charset=UTF-8", env.toString().getBytes(StandardCharsets.UTF_8));
    }

    private Reply health(Request req, JsonObject me) throws ApiException {
        JsonObject r = forHealth(req, me);
        String type = req.require("type");
        JsonElement saved = obj(r, "health").get(type);
        JsonObject data = new JsonObject();
        JsonArray items = items(type);
        if (items != null) {
            JsonArray list = new JsonArray();
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                String name = DataStore.str(item, "name", "");
                if (saved != null && saved.isJsonObject() && saved.getAsJsonObject().has(name)) {
                    String value = DataStore.str(saved.getAsJsonObject(), name, "");
                    item.addProperty("value", value);
                    item.addProperty("station", value);
                }
                list.add(item);
            }
            data.add("list", list);
        } else {
            data.add("healthInfo", saved != null && saved.isJsonObject() ? saved.deepCopy() : new JsonObject());
        }
        return Reply.ok(data);
    }

    private Reply saveHealth(Request req, JsonObject me) throws ApiException {
        JsonObject r = forHealth(req, me);
        if (!DataStore.str(me, "id", "").equals(DataStore.str(r, "_gp", ""))) {
            throw new ApiException(Reply.AUTH_FAILED, "只有全科医生可以填写");
        }
        expect(r, APPLYING, REFUSED);
        String type = req.require("type");
        JsonObject value = json(req.param("healthinfo", ""));
        if (value == null) {
            throw new ApiException(Reply.BAD_REQUEST, "参数格式错误: healthinfo");
        }
        JsonArray items = items(type);
        if (items != null) {
            for (Map.Entry<String, JsonElement> e : value.entrySet()) {
                boolean known = false;
                for (JsonElement i : items) {
                    known |= e.getKey().equals(DataStore.str(i.getAsJsonObject(), "name", ""));
                }
                if (!known) {
                    throw new ApiException(Reply.BAD_REQUEST, "未知的项目: " + e.getKey());
                }
            }
        }
        JsonObject health = obj(r, "health");
        health.add(type, value);
        r.add("health", health);
        r.addProperty("updated", Accounts.now());
        return Reply.ok();
    }

    private JsonObject forHealth(Request req, JsonObject me) throws ApiException {
        String id = req.param("serveId", "").trim();
        if (id.isEmpty()) {
            throw new ApiException(Reply.NOT_FOUND, "转诊单不存在");
        }
        return either(req, me);
    }

    private Reply seed(Request req) throws ApiException {
        JsonArray ids = new JsonArray();
        JsonElement list = req.json().get("referrals");
        for (JsonElement e : list == null || !list.isJsonArray() ? new JsonArray() : list.getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            for (String role : new String[]{"gp", "sp"}) {
                JsonObject a = b.accounts().byMobile(DataStore.str(r, role, ""));
                if (a == null) {
                    throw new ApiException(Reply.BAD_REQUEST, "seed: no account " + r.get(role));
                }
                r.add("_" + role, a.get("id"));
                r.remove(role);
            }
            if (!r.has("id")) {
                r.addProperty("id", b.store().nextId("SR"));
            }
            if (!r.has("taskId")) {
                r.addProperty("taskId", b.store().nextId("ST"));
            }
            if (!r.has("referralNo")) {
                r.addProperty("referralNo", "ZZ" + DataStore.str(r, "id", ""));
            }
            if (!r.has("status")) {
                r.addProperty("status", APPLYING);
            }
            r.addProperty("created", Accounts.now());
            r.addProperty("updated", Accounts.now());
            b.store().list("serveReferrals").add(r);
            ids.add(r.get("id"));
        }
        JsonObject data = new JsonObject();
        data.add("ids", ids);
        return Reply.ok(data);
    }

    // ---- helpers ----

    private JsonObject view(JsonObject r) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"referralNo", "patMemberId", "patientName", "patientGender", "patientAge",
                "patientPhone", "objective", "describe", "treatmentTime"}) {
            v.addProperty(k, DataStore.str(r, k, ""));
        }
        v.addProperty("abstractId", DataStore.str(r, "id", ""));
        JsonObject gp = b.accounts().byId(DataStore.str(r, "_gp", ""));
        JsonObject sp = b.accounts().byId(DataStore.str(r, "_sp", ""));
        v.addProperty("fromName", gp == null ? "" : DataStore.str(gp, "realname", ""));
        v.addProperty("fromHeadUrl", gp == null ? "" : DataStore.str(gp, "portrait", ""));
        v.addProperty("toName", sp == null ? "" : DataStore.str(sp, "realname", ""));
        v.addProperty("toHeadUrl", sp == null ? "" : DataStore.str(sp, "portrait", ""));
        JsonArray reports = new JsonArray();
        if (!DataStore.str(r, "report", "").isEmpty()) {
            JsonObject rep = new JsonObject();
            rep.addProperty("title", DataStore.str(r, "report", ""));
            reports.add(rep);
        }
        v.add("docReports", reports);
        JsonElement own = sp == null ? null : sp.get("objectives");
        v.add("objList", strings(own != null && own.isJsonArray() ? own
                : b.store().settings().get("referralObjectives")));
        v.add("refuseText", strings(r.get("refuseText")));
        return v;
    }

    /** The GP's referrals in the given states as rows of his older lists, with his status words. */
    static List<JsonObject> gpRows(Backend b, String gp, String... states) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : b.store().list("serveReferrals")) {
            JsonObject r = e.getAsJsonObject();
            String s = DataStore.str(r, "status", "");
            if (!gp.equals(DataStore.str(r, "_gp", "")) || !java.util.Arrays.asList(states).contains(s)) {
                continue;
            }
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "serveId", "abstractId"}) {
                o.addProperty(k, DataStore.str(r, "id", ""));
            }
            o.addProperty("taskId", DataStore.str(r, "taskId", ""));
            o.addProperty("serveType", "转诊服务");
            o.addProperty("title", DataStore.str(r, "patientName", "") + "（转诊）");
            o.addProperty("ownerName", DataStore.str(r, "patientName", ""));
            o.addProperty("status", s.equals(APPLYING) ? "未接受" : s.equals(REFUSED) ? "被拒绝"
                    : s.equals(WAITING) ? "待接诊" : "待服务");
            o.addProperty("priceText", "");
            o.addProperty("updated", String.valueOf(OlderHomeArea.millis(DataStore.str(r, "updated", ""))));
            out.add(o);
        }
        return out;
    }

    /** The list row of a referral as the specialist's lists show it. */
    private JsonObject order(JsonObject r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", DataStore.str(r, "id", ""));
        o.addProperty("serveId", DataStore.str(r, "id", ""));
        o.addProperty("abstractId", DataStore.str(r, "id", ""));
        o.addProperty("taskId", DataStore.str(r, "taskId", ""));
        o.addProperty("serveType", "转诊服务");
        o.addProperty("name", DataStore.str(r, "patientName", ""));
        JsonObject gp = b.accounts().byId(DataStore.str(r, "_gp", ""));
        o.addProperty("title", DataStore.str(r, "patientName", "") + "（"
                + (gp == null ? "" : DataStore.str(gp, "realname", "")) + "转诊）");
        o.addProperty("docPortrait", gp == null ? "" : DataStore.str(gp, "portrait", ""));
        o.addProperty("times", DataStore.str(r, "updated", ""));
        String s = DataStore.str(r, "status", "");
        String text = s.equals(WAITING) ? "未接受" : s.equals(SERVING) ? "待服务" : s.equals(DONE) ? "已完成" : "已拒绝";
        o.addProperty("status", text);
        o.addProperty("statusText", text);
        return o;
    }

    private JsonObject mine(Request req, JsonObject me, String role) throws ApiException {
        JsonObject r = referral(req);
        if (!DataStore.str(me, "id", "").equals(DataStore.str(r, role, ""))) {
            throw new ApiException(Reply.AUTH_FAILED, "无权处理该转诊单");
        }
        return r;
    }

    private JsonObject either(Request req, JsonObject me) throws ApiException {
        JsonObject r = referral(req);
        String self = DataStore.str(me, "id", "");
        if (!self.equals(DataStore.str(r, "_gp", "")) && !self.equals(DataStore.str(r, "_sp", ""))) {
            throw new ApiException(Reply.AUTH_FAILED, "无权查看该转诊单");
        }
        return r;
    }

    private JsonObject referral(Request req) throws ApiException {
        JsonObject r = b.store().find("serveReferrals", "id", req.param("serveId", "").trim());
        if (r == null) {
            throw new ApiException(Reply.NOT_FOUND, "转诊单不存在");
        }
        return r;
    }

    private static void task(Request req, JsonObject r) throws ApiException {
        String task = req.param("taskId", "").trim();
        if (!task.isEmpty() && !task.equals(DataStore.str(r, "taskId", ""))) {
            throw new ApiException(Reply.BAD_REQUEST, "任务与转诊单不符");
        }
    }

    private static void expect(JsonObject r, String... states) throws ApiException {
        String s = DataStore.str(r, "status", "");
        for (String ok : states) {
            if (ok.equals(s)) {
                return;
            }
        }
        throw new ApiException(Reply.CONFLICT, "转诊单已处理");
    }

    private Reply change(JsonObject r, String status) {
        r.addProperty("status", status);
        r.addProperty("updated", Accounts.now());
        return Reply.ok();
    }

    /** The refusal text of {"refuseText": [..]}: at least one non-blank line. */
    private static JsonArray reason(String refuse) throws ApiException {
        JsonArray out = new JsonArray();
        JsonObject m = json(refuse);
        JsonElement t = m == null ? null : m.get("refuseText");
        for (JsonElement e : t != null && t.isJsonArray() ? t.getAsJsonArray() : new JsonArray()) {
            if (e.isJsonPrimitive() && !e.getAsString().trim().isEmpty()) {
                out.add(e.getAsString().trim());
            }
        }
        if (out.size() == 0) {
            throw new ApiException(Reply.BAD_REQUEST, "请填写拒绝理由");
        }
        return out;
    }

    private JsonArray items(String type) {
        JsonElement all = b.store().settings().get("referralHealthItems");
        JsonElement items = all != null && all.isJsonObject() ? all.getAsJsonObject().get(type) : null;
        return items != null && items.isJsonArray() ? items.getAsJsonArray() : null;
    }

    private static JsonObject json(String text) {
        try {
            JsonElement e = new JsonParser().parse(text == null ? "" : text);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject obj(JsonObject r, String key) {
        JsonElement e = r.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** "name: value" lines of a saved record. */
    private static String text(JsonElement e) {
        StringBuilder sb = new StringBuilder();
        if (e != null && e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(x.getKey()).append("：").append(x.getValue().isJsonPrimitive()
                        ? x.getValue().getAsString() : x.getValue().toString());
            }
        }
        return sb.toString();
    }

    private static JsonArray strings(JsonElement e) {
        JsonArray out = new JsonArray();
        for (JsonElement s : e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray()) {
            if (s.isJsonPrimitive()) {
                out.add(s.getAsString());
            }
        }
        return out;
    }
}
