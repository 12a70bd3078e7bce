// Stand-in for the app's server: a doctor's patients, their labels, search, signing and invitations.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Patients are records of the list "patients" (app users): {id, realname, mobile, gender, age,
 * address, portrait, height, weight, focusText, doctors: [relation]}. A relation ties a patient to
 * a doctor (by the doctor's mobile): {doctor, signStatus: 0 none | 1 invited | 2 signed, tags:
 * [labels the doctor gave], attention: the doctor follows the patient, applied: the patient asked
 * this doctor to sign, reddot: unread news}. A doctor's patients are those with a relation to him.
 * Text invitations to numbers that are no app users go to the list "smsInvites" {_owner, tel,
 * created}.
 * <p>Tags: "全部" matches every patient, "已签约"/"未签约" the sign state, "男"/"女" the gender, any
 * other text a label. The filter groups (/doctor/tag/tagtypelist/) are 签约状态 and 性别 (single
 * choice) and 患者标签 (multiple choice, the doctor's labels); a search with several tags keeps the
 * patients that match every group named, and within a group any of its tags.
 * <p>Endpoints (all need a session): /doctor/tag/levellist/, /doctor/tag/tagtypelist/ (JSON body:
 * the selected tags), /doctor/tag/searchpatients/ (page, type; JSON body: tags),
 * /doctor/patientDetailInfoWithTag/ (patientId), /doctor/signPatient/ (patId or phone),
 * /doctor/signPatientByPhones/ (phones), /doctor/whetherSendSMS/ (tels),
 * /doctor/searchDoctorTel/ (tels), /doctor/breakSign/ (patientId), /patient/recommendPatient/
 * (page), /patient/patientList/ (realName, page, signStatus, attention), /doctor/docSendURL/,
 * /patient/certifiedDoc/; for the older screens also /patient/patientDetail/ (patientId),
 * /doctor/invite/ (patientId: as signPatient by id), /doctor/queryPatientCount/ and
 * /doctor/docSendSMS/ (tels: text invitations).
 */
public final class PatientArea implements Area {

    static final String ALL = "全部";
    static final String SIGNED = "已签约";
    static final String UNSIGNED = "未签约";

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        router.secured("/doctor/tag/levellist", (req, me) -> levels(me));
        router.secured("/doctor/tag/tagtypelist", this::tagTypes);
        router.secured("/doctor/tag/searchpatients", this::searchByTags);
        router.secured("/doctor/patientDetailInfoWithTag", this::details);
        router.secured("/doctor/signPatient", this::sign);
        router.secured("/doctor/signPatientByPhones", this::inviteByPhones);
        router.secured("/doctor/whetherSendSMS", (req, me) -> telStates(req, me, false));
        router.secured("/doctor/searchDoctorTel", (req, me) -> telStates(req, me, true));
        router.secured("/doctor/breakSign", this::breakSign);
        router.secured("/patient/recommendPatient", this::recommend);
        router.secured("/patient/patientList", this::searchByName);
        router.secured("/doctor/docSendURL", this::shareContent);
        router.secured("/patient/certifiedDoc", (req, me) -> certified(me));
        router.secured("/patient/patientDetail", this::oldDetails);
        router.secured("/doctor/invite", this::invite);
        router.secured("/doctor/queryPatientCount", (req, me) -> counts(me));
        router.secured("/doctor/docSendSMS", this::sendSms);
    }

    // ---- labels and lists

    private Reply levels(JsonObject me) {
        JsonArray tags = new JsonArray();
        List<String> names = new ArrayList<String>();
        names.add(ALL);
        names.add(SIGNED);
        names.addAll(labels(me));
        for (String name : names) {
            tags.add(tag(name, false));
        }
        JsonObject data = new JsonObject();
        data.addProperty("input", "radio");
        data.add("tagList", tags);
        return Reply.ok(data);
    }

    /** The filter groups, with the tags named in the body marked selected. */
    private Reply tagTypes(Request req, JsonObject me) throws ApiException {
        Set<String> selected = new LinkedHashSet<String>(bodyTags(req));
        JsonArray list = new JsonArray();
        for (Group g : groups(me)) {
            JsonArray tags = new JsonArray();
            for (String t : g.tags) {
                tags.add(tag(t, selected.contains(t)));
            }
            JsonObject o = new JsonObject();
            o.addProperty("typeName", g.name);
            o.addProperty("input", g.input);
            o.addProperty("icon", "");
            o.addProperty("router", "");
            o.addProperty("expanded", false);
            o.add("tagList", tags);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    private Reply searchByTags(Request req, JsonObject me) throws ApiException {
        List<String> wanted = bodyTags(req);
        List<Group> groups = groups(me);
        List<JsonObject> found = new ArrayList<JsonObject>();
        String doctor = mobile(me);
        for (JsonObject p : patients()) {
            JsonObject rel = relation(p, doctor);
            if (rel != null && matchesAll(p, rel, wanted, groups)) {
                JsonObject v = new JsonObject();
                v.add("id", p.get("id"));
                v.addProperty("realname", DataStore.str(p, "realname", ""));
                v.addProperty("portrait", DataStore.str(p, "portrait", ""));
                v.addProperty("address", DataStore.str(p, "address", ""));
                v.addProperty("inService", DataStore.num(rel, "signStatus", 0) == 2);
                v.addProperty("reddotStatus", DataStore.bool(rel, "reddot") ? "1" : "2");
                v.add("tags", strings(rel, "tags"));
                found.add(v);
            }
        }
        Page page = new Page(req, found);
        JsonObject data = new JsonObject();
        data.add("patientList", page.items());
        data.addProperty("addTagUrl", addTagUrl(req));
        Reply r = Reply.ok(data);
        r.pager = page.pager();
        return r;
    }

    private Reply details(Request req, JsonObject me) throws ApiException {
        JsonObject p = patientById(req.require("patientId"));
        JsonObject rel = relation(p, mobile(me));
        int state = inviteState(p, mobile(me));
        String status = String.valueOf(state);
        String text = inviteText(state);
        JsonObject d = new JsonObject();
        d.add("id", p.get("id"));
        for (String key : new String[]{"realname", "portrait", "gender", "age", "address", "focusText"}) {
            d.addProperty(key, DataStore.str(p, key, ""));
        }
        d.addProperty("height", number(p, "height"));
        d.addProperty("weight", number(p, "weight"));
        d.addProperty("inviteStatus", status);
        d.addProperty("inviteText", text);
        d.add("tags", rel == null ? new JsonArray() : strings(rel, "tags"));
        JsonObject data = new JsonObject();
        data.add("patientDetail", d);
        data.addProperty("addTagUrl", addTagUrl(req));
        return Reply.ok(data);
    }

    /** 3 signed with this doctor, -1 signed with another, 2 invited, 1 may be invited. */
    private static int inviteState(JsonObject p, String doctor) {
        JsonObject rel = relation(p, doctor);
        int sign = rel == null ? 0 : DataStore.num(rel, "signStatus", 0);
        return sign == 2 ? 3 : signedElsewhere(p, doctor) ? -1 : sign == 1 ? 2 : 1;
    }

    private static String inviteText(int state) {
        return state == 3 ? "解除签约" : state == -1 ? "已与其他医生签约" : state == 2 ? "已邀约" : "签约";
    }

    /** The older details: data.patient with the mobile and the invitation state as numbers. */
    private Reply oldDetails(Request req, JsonObject me) throws ApiException {
        JsonObject p = patientById(req.require("patientId"));
        int state = inviteState(p, mobile(me));
        JsonObject d = new JsonObject();
        d.add("id", p.get("id"));
        for (String key : new String[]{"realname", "portrait", "gender", "age", "address", "mobile"}) {
            d.addProperty(key, DataStore.str(p, key, ""));
        }
        d.addProperty("inviteStatus", state);
        d.addProperty("inviteText", inviteText(state));
        JsonObject data = new JsonObject();
        data.add("patient", d);
        return Reply.ok(data);
    }

    /** Invites an app user by id; refused when he is signed already (here or elsewhere) or invited. */
    private Reply invite(Request req, JsonObject me) throws ApiException {
        JsonObject p = patientById(req.require("patientId"));
        int state = inviteState(p, mobile(me));
        if (state != 1) {
            throw new ApiException(Reply.CONFLICT, inviteText(state).equals("解除签约") ? "已与该患者签约" : inviteText(state));
        }
        return signById(p, mobile(me));
    }

    /** The doctor's patients: all, signed, followed. */
    private Reply counts(JsonObject me) {
        int all = 0;
        int signed = 0;
        int followed = 0;
        for (JsonObject p : patients()) {
            JsonObject rel = relation(p, mobile(me));
            if (rel != null) {
                all++;
                signed += DataStore.num(rel, "signStatus", 0) == 2 ? 1 : 0;
                followed += DataStore.bool(rel, "attention") ? 1 : 0;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("patientCount", all);
        data.addProperty("signCount", signed);
        data.addProperty("attentionCount", followed);
        return Reply.ok(data);
    }

    /** Text invitations to the given numbers (comma separated); a wrong number refuses them all. */
    private Reply sendSms(Request req, JsonObject me) throws ApiException {
        List<String> phones = tels(req.require("tels"));
        for (String tel : phones) {
            if (!Accounts.validMobile(tel)) {
                throw new ApiException(Reply.BAD_REQUEST, "手机号码有误");
            }
        }
        for (String tel : phones) {
            addSmsInvite(me, tel);
        }
        JsonObject data = new JsonObject();
        data.addProperty("sent", phones.size());
        return Reply.ok(data);
    }

    // ---- signing and invitations

    /**
     * Signs a patient given by id (patId) or by mobile (phone). signStatus: "1" invitation sent
     * (to the patient, or by text to a number that is no app user), "2" signed at once because the
     * patient had asked this doctor, "3" an invitation is already waiting for the patient, "4"
     * already signed.
     */
    private Reply sign(Request req, JsonObject me) throws ApiException {
        String doctor = mobile(me);
        JsonObject p;
        String patId = req.param("patId");
        if (patId != null && !patId.trim().isEmpty()) {
            p = patientById(patId.trim());
        } else {
            String phone = req.require("phone");
            if (!Accounts.validMobile(phone)) {
                throw new ApiException(Reply.BAD_REQUEST, "手机号码有误");
            }
            p = patientByMobile(phone);
            if (p == null) {
                addSmsInvite(me, phone);
                return signStatus("1");
            }
        }
        return signById(p, doctor);
    }

    private Reply signById(JsonObject p, String doctor) throws ApiException {
        JsonObject rel = relation(p, doctor);
        int sign = rel == null ? 0 : DataStore.num(rel, "signStatus", 0);
        if (sign == 2) {
            return signStatus("4");
        }
        if (signedElsewhere(p, doctor)) {
            throw new ApiException(Reply.CONFLICT, "该患者已与其他医生签约");
        }
        if (sign == 1) {
            return signStatus("3");
        }
        if (rel == null) {
            rel = new JsonObject();
            rel.addProperty("doctor", doctor);
            rel.add("tags", new JsonArray());
            doctors(p).add(rel);
        }
        boolean applied = DataStore.bool(rel, "applied");
        rel.addProperty("signStatus", applied ? 2 : 1);
        rel.addProperty("applied", false);
        rel.addProperty("updated", Accounts.now());
        return signStatus(applied ? "2" : "1");
    }

    private Reply inviteByPhones(Request req, JsonObject me) throws ApiException {
        List<String> phones = tels(req.require("phones"));
        int sent = 0;
        for (String tel : phones) {
            if (Accounts.validMobile(tel) && patientByMobile(tel) == null) {
                addSmsInvite(me, tel);
                sent++;
            }
        }
        if (sent == 0) {
            throw new ApiException(Reply.BAD_REQUEST, "没有可邀请的手机号");
        }
        JsonObject data = new JsonObject();
        data.addProperty("sent", sent);
        return Reply.ok(data);
    }

    /**
     * Sorts the given numbers into app users (patientTel: status 3 signed, 1 invited, 2 may be
     * signed) and others (nonPatgientTel: status 1 text invitation sent, 2 not yet); with
     * withPatients false only the others are answered.
     */
    private Reply telStates(Request req, JsonObject me, boolean withPatients) throws ApiException {
        String doctor = mobile(me);
        JsonArray patientTel = new JsonArray();
        JsonArray others = new JsonArray();
        for (String tel : tels(req.param("tels", ""))) {
            JsonObject p = patientByMobile(tel);
            JsonObject o = new JsonObject();
            o.addProperty("tel", tel);
            if (p != null) {
                if (withPatients) {
                    JsonObject rel = relation(p, doctor);
                    int sign = rel == null ? 0 : DataStore.num(rel, "signStatus", 0);
                    o.addProperty("status", sign == 2 || signedElsewhere(p, doctor) ? 3 : sign == 1 ? 1 : 2);
                    patientTel.add(o);
                }
            } else {
                o.addProperty("status", smsInvited(me, tel) ? 1 : 2);
                others.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("patientTel", patientTel);
        data.add("nonPatgientTel", others);
        return Reply.ok(data);
    }

    private Reply breakSign(Request req, JsonObject me) throws ApiException {
        JsonObject p = patientById(req.require("patientId"));
        JsonObject rel = relation(p, mobile(me));
        if (rel == null || DataStore.num(rel, "signStatus", 0) != 2) {
            throw new ApiException(Reply.BAD_REQUEST, "尚未与该患者签约");
        }
        rel.addProperty("signStatus", 0);
        rel.addProperty("updated", Accounts.now());
        return Reply.ok();
    }

    // ---- old-style lists: {"hasnextpage", "data": {name: [...]}}

    /** App users signed with no doctor, the ones this doctor invited marked inviteStatus 1. */
    private Reply recommend(Request req, JsonObject me) throws ApiException {
        String doctor = mobile(me);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject p : patients()) {
            if (signedElsewhere(p, "")) {
                continue;
            }
            JsonObject rel = relation(p, doctor);
            boolean invited = rel != null && DataStore.num(rel, "signStatus", 0) == 1;
            JsonObject v = new JsonObject();
            v.add("id", p.get("id"));
            v.addProperty("realname", DataStore.str(p, "realname", ""));
            v.addProperty("portrait", DataStore.str(p, "portrait", ""));
            v.addProperty("memberId", DataStore.str(p, "memberId", ""));
            v.addProperty("activeStatus", 1);
            v.addProperty("inviteStatus", invited ? 1 : 0);
            v.addProperty("inviteText", invited ? "已邀约" : "签约");
            v.addProperty("buttonType", invited ? "disabled" : "sign");
            found.add(v);
        }
        return oldPage(req, found, "recommendPatients");
    }

    /**
     * The doctor's patients whose name or mobile contains realName; signStatus=1 takes in the
     * signed ones, attention=1 the followed ones (neither given: all of them).
     */
    private Reply searchByName(Request req, JsonObject me) throws ApiException {
        String text = req.param("realName", "").trim();
        boolean signed = "1".equals(req.param("signStatus"));
        boolean followed = "1".equals(req.param("attention"));
        String doctor = mobile(me);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject p : patients()) {
            JsonObject rel = relation(p, doctor);
            if (rel == null) {
                continue;
            }
            boolean inScope = (!signed && !followed)
                    || (signed && DataStore.num(rel, "signStatus", 0) == 2)
                    || (followed && DataStore.bool(rel, "attention"));
            boolean hit = DataStore.str(p, "realname", "").contains(text)
                    || DataStore.str(p, "mobile", "").contains(text);
            if (inScope && hit) {
                JsonObject v = new JsonObject();
                v.add("id", p.get("id"));
                v.addProperty("memberId", DataStore.str(p, "memberId", ""));
                v.addProperty("realname", DataStore.str(p, "realname", ""));
                v.addProperty("portrait", DataStore.str(p, "portrait", ""));
                v.addProperty("address", DataStore.str(p, "address", ""));
                v.addProperty("signStatus", DataStore.num(rel, "signStatus", 0));
                v.addProperty("reddotStatus", DataStore.bool(rel, "reddot") ? 1 : 0);
                found.add(v);
            }
        }
        return oldPage(req, found, "patientList");
    }

    // ---- sharing and certification

    private Reply shareContent(Request req, JsonObject me) {
        String name = DataStore.str(me, "realname", "");
        JsonObject data = new JsonObject();
        data.addProperty("TITLE", b.store().setting("inviteTitle", "邀请您签约家庭医生"));
        data.addProperty("CONTEXT", (name.isEmpty() ? "您的医生" : name + "医生") + "邀请您签约，随时为您提供健康服务");
        data.addProperty("ICON", DataStore.str(me, "portrait", ""));
        data.addProperty("URL", b.store().setting("inviteUrl", req.baseUrl() + "/matrix/invite.html")
                + "?doctorId=" + DataStore.str(me, "id", ""));
        // the older screens read the share texts under their share model's names
        data.addProperty("url", data.get("URL").getAsString());
        data.addProperty("ImageUrl", data.get("ICON").getAsString());
        for (String key : new String[]{"Weixin_title", "QQ_title"}) {
            data.addProperty(key, data.get("TITLE").getAsString());
        }
        for (String key : new String[]{"Friend_text", "Circle_text", "QQ_text", "Sina_text"}) {
            data.addProperty(key, data.get("CONTEXT").getAsString());
        }
        return Reply.ok(data);
    }

    private Reply certified(JsonObject me) {
        int state = DataStore.num(me, "isCertified", 0);
        JsonObject data = new JsonObject();
        data.addProperty("status", state == 2 ? 1 : 2);
        data.addProperty("context", state == 2 ? "已认证" : state == 1 ? "您的认证正在审核中，暂不能邀请患者" : "您还未认证，认证后才能邀请患者");
        // the older screens read status and context at the envelope's top level
        return Reply.ok(data).top("status", data.get("status")).top("context", data.get("context"));
    }

    // ---- data helpers

    static List<JsonObject> patients(DataStore store) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : store.list("patients")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private List<JsonObject> patients() {
        return patients(b.store());
    }

    private JsonObject patientById(String id) throws ApiException {
        JsonObject p = b.store().find("patients", "id", id);
        if (p == null) {
            throw new ApiException(Reply.NOT_FOUND, "患者不存在");
        }
        return p;
    }

    private JsonObject patientByMobile(String mobile) {
        return b.store().find("patients", "mobile", mobile);
    }

    private static JsonArray doctors(JsonObject p) {
        JsonElement e = p.get("doctors");
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            p.add("doctors", e);
        }
        return e.getAsJsonArray();
    }

    /** The patient's relation to the doctor (by mobile), or null. */
    static JsonObject relation(JsonObject p, String doctorMobile) {
        for (JsonElement e : doctors(p)) {
            if (e.isJsonObject() && doctorMobile.equals(DataStore.str(e.getAsJsonObject(), "doctor", null))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean signedElsewhere(JsonObject p, String doctorMobile) {
        for (JsonElement e : doctors(p)) {
            JsonObject rel = e.getAsJsonObject();
            if (!doctorMobile.equals(DataStore.str(rel, "doctor", "")) && DataStore.num(rel, "signStatus", 0) == 2) {
                return true;
            }
        }
        return false;
    }

    static String mobile(JsonObject account) {
        return DataStore.str(account, "username", "");
    }

    /** The labels the doctor gave his patients, in order of first use. */
    private List<String> labels(JsonObject me) {
        Set<String> out = new LinkedHashSet<String>();
        for (JsonObject p : patients()) {
            JsonObject rel = relation(p, mobile(me));
            if (rel != null) {
                for (JsonElement t : strings(rel, "tags")) {
                    out.add(t.getAsString());
                }
            }
        }
        return new ArrayList<String>(out);
    }

    private static final class Group {
        final String name;
        final String input;
        final List<String> tags;

        Group(String name, String input, List<String> tags) {
            this.name = name;
            this.input = input;
            this.tags = tags;
        }
    }

    private List<Group> groups(JsonObject me) {
        List<Group> out = new ArrayList<Group>();
        List<String> sign = new ArrayList<String>();
        sign.add(SIGNED);
        sign.add(UNSIGNED);
        out.add(new Group("签约状态", "radio", sign));
        List<String> gender = new ArrayList<String>();
        gender.add("男");
        gender.add("女");
        out.add(new Group("性别", "radio", gender));
        List<String> labels = labels(me);
        if (!labels.isEmpty()) {
            out.add(new Group("患者标签", "checkbox", labels));
        }
        return out;
    }

    private static boolean matches(JsonObject p, JsonObject rel, String tag) {
        if (ALL.equals(tag)) {
            return true;
        }
        if (SIGNED.equals(tag)) {
            return DataStore.num(rel, "signStatus", 0) == 2;
        }
        if (UNSIGNED.equals(tag)) {
            return DataStore.num(rel, "signStatus", 0) != 2;
        }
        if ("男".equals(tag) || "女".equals(tag)) {
            return tag.equals(DataStore.str(p, "gender", ""));
        }
        for (JsonElement t : strings(rel, "tags")) {
            if (tag.equals(t.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** Every group named by the wanted tags must match through one of its tags. */
    private static boolean matchesAll(JsonObject p, JsonObject rel, List<String> wanted, List<Group> groups) {
        List<String> rest = new ArrayList<String>(wanted);
        for (Group g : groups) {
            boolean named = false;
            boolean hit = false;
            for (String t : g.tags) {
                if (rest.remove(t)) {
                    named = true;
                    hit |= matches(p, rel, t);
                }
            }
            if (named && !hit) {
                return false;
            }
        }
        for (String t : rest) {
            if (!matches(p, rel, t)) {
                return false;
            }
        }
        return true;
    }

    /** The tag names of a JSON body [{"tag": ..., ...}]; an empty body gives none. */
    private static List<String> bodyTags(Request req) throws ApiException {
        List<String> out = new ArrayList<String>();
        String text = req.bodyText().trim();
        if (text.isEmpty()) {
            return out;
        }
        JsonElement root;
        try {
            root = new JsonParser().parse(text);
        } catch (RuntimeException e) {
            throw new ApiException(Reply.BAD_REQUEST, "标签格式错误");
        }
        if (root == null || !root.isJsonArray()) {
            throw new ApiException(Reply.BAD_REQUEST, "标签格式错误");
        }
        for (JsonElement e : root.getAsJsonArray()) {
            if (e.isJsonObject()) {
                String tag = DataStore.str(e.getAsJsonObject(), "tag", null);
                if (tag != null && !tag.isEmpty()) {
                    out.add(tag);
                }
            }
        }
        return out;
    }

    private static JsonObject tag(String name, boolean selected) {
        JsonObject o = new JsonObject();
        o.addProperty("tag", name);
        o.addProperty("selected", selected);
        return o;
    }

    private static JsonArray strings(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }

    private static float number(JsonObject o, String key) {
        try {
            return Float.parseFloat(DataStore.str(o, key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "a,b,,c," gives [a, b, c], spaces dropped. */
    private static List<String> tels(String text) {
        List<String> out = new ArrayList<String>();
        for (String t : text.split(",")) {
            String tel = t.trim();
            if (!tel.isEmpty() && !out.contains(tel)) {
                out.add(tel);
            }
        }
        return out;
    }

    private void addSmsInvite(JsonObject me, String tel) {
        if (smsInvited(me, tel)) {
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", b.store().nextId("S"));
        o.add("_owner", me.get("id"));
        o.addProperty("tel", tel);
        o.addProperty("created", Accounts.now());
        b.store().list("smsInvites").add(o);
    }

    private boolean smsInvited(JsonObject me, String tel) {
        String owner = DataStore.str(me, "id", "");
        for (JsonElement e : b.store().list("smsInvites")) {
            JsonObject o = e.getAsJsonObject();
            if (owner.equals(DataStore.str(o, "_owner", "")) && tel.equals(DataStore.str(o, "tel", ""))) {
                return true;
            }
        }
        return false;
    }

    private String addTagUrl(Request req) {
        return b.store().setting("addTagUrl", req.baseUrl() + "/matrix/label.html#/addTag");
    }

    private static Reply signStatus(String status) {
        JsonObject data = new JsonObject();
        data.addProperty("signStatus", status);
        return Reply.ok(data);
    }

    /** A page in the older list form: data {"hasnextpage": bool, "data": {name: [...]}}. */
    static Reply oldPage(Request req, List<JsonObject> all, String name) throws ApiException {
        Page page = new Page(req, all);
        JsonObject inner = new JsonObject();
        inner.add(name, page.items());
        JsonObject data = new JsonObject();
        data.addProperty("hasnextpage", page.hasNext());
        data.add("data", inner);
        // the older screens read the list as data.<name> and hasnextpage at the top level
        data.add(name, inner.get(name));
        return Reply.ok(data).top("hasnextpage", page.hasNext());
    }

    /** One page (from 1, setting "pageSize", default 10) of a list. */
    static final class Page {
        private final List<JsonObject> all;
        private final int pageNo;
        private final int size;

        Page(Request req, List<JsonObject> all) throws ApiException {
            this.all = all;
            this.pageNo = Math.max(1, req.intParam("page", 1));
            this.size = Math.max(1, req.backend().store().settingInt("pageSize", 10));
        }

        private int from() {
            return Math.min(all.size(), (pageNo - 1) * size);
        }

        private int to() {
            return Math.min(all.size(), from() + size);
        }

        boolean hasNext() {
            return to() < all.size();
        }

        JsonArray items() {
            JsonArray out = new JsonArray();
            for (JsonObject o : all.subList(from(), to())) {
                out.add(o);
            }
            return out;
        }

        JsonObject pager() {
            JsonObject p = new JsonObject();
            p.addProperty("hasNext", hasNext());
            p.addProperty("pageNo", pageNo);
            p.addProperty("pageSize", size);
            p.addProperty("total", all.size());
            return p;
        }
    }
}
