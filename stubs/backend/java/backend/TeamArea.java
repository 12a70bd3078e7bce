// Stand-in for the app's server: the doctor team (cooperating doctors), doctor details and cooperation applications.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A doctor's team is the account's "_team" (mobiles, as seeded or added when a cooperation is
 * accepted). Other data:
 * <ul>
 * <li>"cooperationApplies": {id, _from, _to (account ids), applyInfo, title, status (0 waiting,
 * 1 accepted, 2 refused), created, updated}</li>
 * <li>the one-to-one chats of {@link Chats} (the store the chat windows mark read): each team
 * member's last message and unread count come from the account's chat with him</li>
 * <li>"templates": {id, model: [texts]}: the quick texts of the apply and refuse forms</li>
 * <li>setting "teamAssistant": a team member record (realname, introduce, router, phone, memberId,
 * portrait ...; groupTitle, default "小助手"): when set, the team list starts with this assistant</li>
 * </ul>
 * Endpoints (all need a session): /doctor/querydoctorsall/ answers {"HashMap": groups}, groups
 * {title, list: members} by doctor type; /teammsg/unread/ answers {"unReadNum"};
 * /doctor/sp/detail/ (doctorId) answers {"JSONDoctor": [doctor]} with signStatus 2 (in my team),
 * 1 (my application waits) or 0, and buttonText; /doctor/querydoctorteam/ (doctorId) answers
 * {gplist, splist (members, buttonText 呼叫 when in service, else 休息中), showTab,
 * titleHidden}; /doctor/gp/toSign/ (applyInfo, signedDoctorId, title) applies to a doctor;
 * /doctor/apply/detail/ (applyId or doctorId) answers {"JSONDoctor": [applicant]} with signDesc
 * (the text) and signStatus (the application's status);
 * /doctor/sp/doSign/ (signedDoctorId = the applicant, status 1 accept | 2 refuse);
 * /doctor/gp/referralTemplate/ (id) answers {"template": {"model": texts}}, or {} when there is none.
 * Seed keys (POST /__admin/seed): "teamMessages" [{from, to (mobiles), content, createTime
 * "yyyy-MM-dd HH:mm:ss", isRead}]: text messages stored in the one-to-one chat of the two (isRead 1
 * moves the recipient's read mark to it),
 * "cooperationApplies" [{from, to, applyInfo, status}], "templates" [{id, model}].
 */
public final class TeamArea implements Area {

    static final int WAITING = 0;
    static final int ACCEPTED = 1;
    static final int REFUSED = 2;

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private Backend b;
    private Chats chats;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        this.chats = new Chats(backend);
        router.secured("/doctor/querydoctorsall", this::teamList);
        router.secured("/teammsg/unread", this::unread);
        router.secured("/doctor/sp/detail", this::details);
        router.secured("/doctor/querydoctorteam", this::doctorTeam);
        router.secured("/doctor/gp/toSign", this::apply);
        router.secured("/doctor/apply/detail", this::applyDetails);
        router.secured("/doctor/sp/doSign", this::dealWith);
        router.secured("/doctor/gp/referralTemplate", this::template);
    }

    /** Adds this area's seed lists from an /__admin/seed body; answers the ids given. */
    static void seed(Backend b, JsonObject body, JsonObject out) throws ApiException {
        JsonArray messages = new JsonArray();
        Chats chats = new Chats(b);
        for (JsonObject m : items(body, "teamMessages")) {
            JsonObject pair = between(b, m);
            JsonObject from = b.accounts().byId(DataStore.str(pair, "_from", ""));
            JsonObject to = b.accounts().byId(DataStore.str(pair, "_to", ""));
            JsonObject g = chats.single(from, to);
            JsonObject rec = new JsonObject();
            rec.addProperty("id", b.store().nextId("TM"));
            rec.addProperty("sessionId", DataStore.str(g, "id", ""));
            rec.addProperty("type", 1);
            rec.addProperty("content", DataStore.str(m, "content", ""));
            rec.addProperty("fromUser", DataStore.str(from, "memberId", ""));
            rec.addProperty("toUser", DataStore.str(to, "memberId", ""));
            try {
                rec.addProperty("created", m.has("createTime")
                        ? new SimpleDateFormat(TIME).parse(DataStore.str(m, "createTime", "")).getTime() : System.currentTimeMillis());
            } catch (ParseException e) {
                throw new ApiException(Reply.BAD_REQUEST, "seed: createTime " + m.get("createTime"));
            }
            b.store().list("chatMessages").add(rec);
            if (DataStore.num(m, "isRead", 0) == 1) {
                chats.markRead(g, to, Chats.created(rec));
            }
            messages.add(rec.get("id"));
        }
        out.add("teamMessages", messages);
        JsonArray applies = new JsonArray();
        for (JsonObject a : items(body, "cooperationApplies")) {
            JsonObject rec = between(b, a);
            rec.addProperty("applyInfo", DataStore.str(a, "applyInfo", ""));
            rec.addProperty("title", DataStore.str(a, "title", "申请合作"));
            rec.addProperty("status", DataStore.num(a, "status", WAITING));
            rec.addProperty("created", DataStore.str(a, "created", Accounts.now()));
            rec.addProperty("updated", rec.get("created").getAsString());
            rec.addProperty("id", b.store().nextId("CA"));
            b.store().list("cooperationApplies").add(rec);
            applies.add(rec.get("id"));
        }
        out.add("cooperationApplies", applies);
        JsonArray templates = new JsonArray();
        for (JsonObject t : items(body, "templates")) {
            b.store().list("templates").add(t.deepCopy());
            templates.add(t.get("id"));
        }
        out.add("templates", templates);
    }

    private Reply teamList(Request req, JsonObject account) {
        JsonArray groups = new JsonArray();
        JsonElement assistant = b.store().settings().get("teamAssistant");
        if (assistant != null && assistant.isJsonObject()) {
            JsonObject a = assistant.getAsJsonObject().deepCopy();
            a.addProperty("assistant", true);
            if (!a.has("id")) {
                a.addProperty("id", "assistant");
            }
            JsonArray list = new JsonArray();
            list.add(a);
            groups.add(group(DataStore.str(a, "groupTitle", "小助手"), list));
        }
        Map<String, JsonArray> byType = new LinkedHashMap<String, JsonArray>();
        byType.put("专科医生", new JsonArray());
        byType.put("全科医生", new JsonArray());
        byType.put("其他", new JsonArray());
        for (JsonObject member : b.accounts().team(account)) {
            JsonObject v = member(member);
            JsonObject g = chats.findSingle(account, member);
            List<JsonObject> said = g == null ? new ArrayList<JsonObject>() : chats.messages(id(g));
            JsonObject last = said.isEmpty() ? null : said.get(said.size() - 1);
            v.addProperty("chatMessage", last == null ? "" : DataStore.str(last, "content", ""));
            v.addProperty("lastChatTime", last == null ? "" : new SimpleDateFormat(TIME).format(new Date(Chats.created(last))));
            v.addProperty("unReadNum", g == null ? 0 : chats.unread(g, account));
            int type = DataStore.num(member, "doctorType", 0);
            byType.get(type == 2 ? "专科医生" : type == 1 ? "全科医生" : "其他").add(v);
        }
        for (Map.Entry<String, JsonArray> e : byType.entrySet()) {
            if (e.getValue().size() > 0) {
                groups.add(group(e.getKey(), e.getValue()));
            }
        }
        JsonObject data = new JsonObject();
        data.add("HashMap", groups);
        return Reply.ok(data);
    }

    private Reply unread(Request req, JsonObject account) {
        int count = 0;
        for (JsonObject member : b.accounts().team(account)) {
            JsonObject g = chats.findSingle(account, member);
            count += g == null ? 0 : chats.unread(g, account);
        }
        JsonObject data = new JsonObject();
        data.addProperty("unReadNum", count);
        return Reply.ok(data);
    }

    private Reply details(Request req, JsonObject account) throws ApiException {
        JsonObject doctor = doctor(req.require("doctorId"));
        JsonObject v = member(doctor);
        int status = inTeam(account, doctor) ? 2 : waiting(account, doctor) != null ? 1 : 0;
        v.addProperty("signStatus", status);
        boolean canApply = !id(account).equals(id(doctor)) && DataStore.num(doctor, "isCertified", 0) == 2
                && (DataStore.num(doctor, "doctorType", 0) == 1 || DataStore.num(doctor, "doctorType", 0) == 2);
        v.addProperty("buttonText", status == 1 ? "已申请" : status == 0 && canApply ? "申请合作" : "");
        v.addProperty("signNumText", "已签约" + DataStore.str(doctor, "countContracts", "0") + "人");
        JsonArray list = new JsonArray();
        list.add(v);
        JsonObject data = new JsonObject();
        data.add("JSONDoctor", list);
        return Reply.ok(data);
    }

    private Reply doctorTeam(Request req, JsonObject account) throws ApiException {
        JsonObject doctor = doctor(req.require("doctorId"));
        JsonArray gp = new JsonArray();
        JsonArray sp = new JsonArray();
        for (JsonObject member : b.accounts().team(doctor)) {
            int type = DataStore.num(member, "doctorType", 0);
            JsonObject v = member(member);
            v.addProperty("buttonText", DataStore.bool(member, "inService") ? "呼叫" : "休息中");
            if (type == 1) {
                gp.add(v);
            } else if (type == 2) {
                sp.add(v);
            }
        }
        int type = DataStore.num(doctor, "doctorType", 0);
        JsonObject data = new JsonObject();
        data.add("gplist", gp);
        data.add("splist", sp);
        // The tab with members opens first; a doctor with no team opens on the GP tab.
        data.addProperty("showTab", gp.size() > 0 ? 1 : sp.size() > 0 ? 2 : 1);
        // Only doctors (GP or specialist) have team tabs.
        data.addProperty("titleHidden", type != 1 && type != 2);
        return Reply.ok(data);
    }

    private Reply apply(Request req, JsonObject account) throws ApiException {
        String info = req.param("applyInfo", "").trim();
        if (info.isEmpty()) {
            throw new ApiException(Reply.BAD_REQUEST, "请填写申请内容");
        }
        JsonObject doctor = doctor(req.require("signedDoctorId"));
        if (id(account).equals(id(doctor))) {
            throw new ApiException(Reply.BAD_REQUEST, "不能向自己申请合作");
        }
        if (inTeam(account, doctor)) {
            throw new ApiException(Reply.CONFLICT, "已是合作医生");
        }
        if (waiting(account, doctor) != null) {
            throw new ApiException(Reply.CONFLICT, "已申请，请等待对方处理");
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("id", b.store().nextId("CA"));
        rec.addProperty("_from", id(account));
        rec.addProperty("_to", id(doctor));
        rec.addProperty("applyInfo", info);
        rec.addProperty("title", req.param("title", "申请合作"));
        rec.addProperty("status", WAITING);
        rec.addProperty("created", Accounts.now());
        rec.addProperty("updated", Accounts.now());
        b.store().list("cooperationApplies").add(rec);
        JsonObject data = new JsonObject();
        data.add("applyId", rec.get("id"));
        return Reply.ok(data);
    }

    private Reply applyDetails(Request req, JsonObject account) throws ApiException {
        JsonObject apply = received(account, req.param("applyId"), req.param("doctorId"), false);
        JsonObject applicant = b.accounts().byId(DataStore.str(apply, "_from", ""));
        if (applicant == null) {
            throw new ApiException(Reply.NOT_FOUND, "申请人不存在");
        }
        JsonObject v = member(applicant);
        v.addProperty("signDesc", DataStore.str(apply, "applyInfo", ""));
        v.addProperty("signStatus", DataStore.num(apply, "status", WAITING));
        for (String key : new String[]{"refuseText", "refuseVoice"}) {
            if (apply.has(key)) {
                v.add(key, apply.get(key).deepCopy());
            }
        }
        boolean sp = DataStore.num(applicant, "doctorType", 0) == 2;
        if (!v.has("portraitBgColorFrom")) {
            v.addProperty("portraitBgColorFrom", sp ? "#F27FA6" : "#6FC3F7");
        }
        if (!v.has("portraitBgColorTo")) {
            v.addProperty("portraitBgColorTo", sp ? "#D43E72" : "#2D8CF0");
        }
        JsonArray list = new JsonArray();
        list.add(v);
        JsonObject data = new JsonObject();
        data.add("JSONDoctor", list);
        return Reply.ok(data);
    }

    private Reply dealWith(Request req, JsonObject account) throws ApiException {
        int status = req.intParam("status", -1);
        if (status != ACCEPTED && status != REFUSED) {
            throw new ApiException(Reply.BAD_REQUEST, "处理结果不正确");
        }
        JsonObject apply = received(account, null, req.require("signedDoctorId"), true);
        apply.addProperty("status", status);
        apply.addProperty("updated", Accounts.now());
        for (String key : new String[]{"refuseText", "refuseVoice"}) {
            // the older reply screen sends its reasons as JSON lists of texts or voice clips
            com.google.gson.JsonElement reasons = listParam(req.param(key, ""));
            if (status == REFUSED && reasons != null) {
                apply.add(key, reasons);
            }
        }
        JsonObject applicant = b.accounts().byId(DataStore.str(apply, "_from", ""));
        if (applicant == null) {
            throw new ApiException(Reply.NOT_FOUND, "申请人不存在");
        }
        if (status == ACCEPTED) {
            addToTeam(account, applicant);
            addToTeam(applicant, account);
        }
        JsonArray list = new JsonArray();
        list.add(member(applicant));
        JsonObject data = new JsonObject();
        data.add("JSONDoctor", list);
        return Reply.ok(data);
    }

    private Reply template(Request req, JsonObject account) throws ApiException {
        String id = req.require("id");
        JsonObject data = new JsonObject();
        JsonObject t = b.store().find("templates", "id", id);
        if (t != null) {
            JsonObject template = new JsonObject();
            template.add("model", t.has("model") ? t.get("model").deepCopy() : new JsonArray());
            data.add("template", template);
        }
        return Reply.ok(data);
    }

    /**
     * The application sent to this account, by its id or else the latest from the given doctor;
     * waitingOnly refuses one that was already answered.
     */
    private JsonObject received(JsonObject account, String applyId, String fromId, boolean waitingOnly) throws ApiException {
        JsonObject found = null;
        for (JsonElement e : b.store().list("cooperationApplies")) {
            JsonObject a = e.getAsJsonObject();
            if (!id(account).equals(DataStore.str(a, "_to", ""))) {
                continue;
            }
            if (applyId != null && !applyId.trim().isEmpty()) {
                if (applyId.equals(DataStore.str(a, "id", ""))) {
                    found = a;
                }
            } else if (fromId != null && fromId.equals(DataStore.str(a, "_from", ""))) {
                if (!waitingOnly || DataStore.num(a, "status", WAITING) == WAITING) {
                    found = a;
                }
            }
        }
        if (found == null) {
            throw new ApiException(Reply.NOT_FOUND, waitingOnly ? "申请不存在或已处理" : "申请不存在");
        }
        return found;
    }

    private JsonObject waiting(JsonObject from, JsonObject to) {
        for (JsonElement e : b.store().list("cooperationApplies")) {
            JsonObject a = e.getAsJsonObject();
            if (id(from).equals(DataStore.str(a, "_from", "")) && id(to).equals(DataStore.str(a, "_to", ""))
                    && DataStore.num(a, "status", WAITING) == WAITING) {
                return a;
            }
        }
        return null;
    }

    private boolean inTeam(JsonObject account, JsonObject other) {
        for (JsonObject m : b.accounts().team(account)) {
            if (id(m).equals(id(other))) {
                return true;
            }
        }
        return false;
    }

    private void addToTeam(JsonObject account, JsonObject member) {
        if (inTeam(account, member)) {
            return;
        }
        JsonElement t = account.get("_team");
        if (t == null || !t.isJsonArray()) {
            t = new JsonArray();
            account.add("_team", t);
        }
        t.getAsJsonArray().add(DataStore.str(member, "username", ""));
        b.accounts().touch(account);
    }

    private JsonObject doctor(String id) throws ApiException {
        JsonObject d = b.accounts().byId(id);
        if (d == null) {
            // the older chat names the doctor by his member id
            d = b.store().find("accounts", "memberId", id);
        }
        if (d == null) {
            throw new ApiException(Reply.NOT_FOUND, "医生不存在");
        }
        return d;
    }

    /** A doctor as the team, details and cooperation screens read it. */
    private JsonObject member(JsonObject account) {
        JsonObject v = b.accounts().doctorView(account);
        v.addProperty("phone", DataStore.str(account, "username", ""));
        String department = DataStore.str(account, "departmentName", "");
        if (!department.isEmpty() && !v.has("department")) {
            JsonObject d = new JsonObject();
            d.addProperty("id", DataStore.str(account, "departmentId", ""));
            d.addProperty("name", department);
            v.add("department", d);
        }
        return v;
    }

    private static JsonObject group(String title, JsonArray list) {
        JsonObject g = new JsonObject();
        g.addProperty("title", title);
        g.add("list", list);
        return g;
    }

    private static String id(JsonObject account) {
        return DataStore.str(account, "id", "");
    }

    /** A record with "_from" and "_to" set from the seed item's "from" and "to" mobiles. */
    private static JsonObject between(Backend b, JsonObject item) throws ApiException {
        JsonObject rec = new JsonObject();
        for (String key : new String[]{"from", "to"}) {
            JsonObject a = b.accounts().byMobile(DataStore.str(item, key, ""));
            if (a == null) {
                throw new ApiException(Reply.BAD_REQUEST, "seed: no account " + item.get(key));
            }
            rec.add("_" + key, a.get("id"));
        }
        return rec;
    }

    static List<JsonObject> items(JsonObject body, String name) throws ApiException {
        List<JsonObject> out = new ArrayList<JsonObject>();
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

    /** A JSON list parameter, or null when absent or not a list. */
    private static JsonElement listParam(String text) {
        try {
            JsonElement e = new com.google.gson.JsonParser().parse(text);
            return e != null && e.isJsonArray() ? e : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
