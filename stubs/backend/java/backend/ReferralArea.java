// Stand-in for the app's server: referrals between doctors (start, draft, submit, cancel, refuse), their lists and voice notes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Referrals are records of the list "referrals": {id (the abstractId and serveId), task2Id,
 * patientId, fromId, toId, status: draft | waiting | accepted | refused | cancelled, kind ("ZZFW"),
 * payStatus, money, type (ljzz | zczz), shortcut, appointment, appointmentEnd, objective, remark,
 * report, example, refuse, created, updated}. Patients are those of PatientArea (list "patients",
 * {id, realname, mobile, doctors: [{doctor: a doctor's mobile, signStatus ...}]}); a doctor's
 * patients are those with a relation to him. All endpoints need a session.
 * <ul>
 * <li>/referral/type/query/: {referralType: the doctor's type, signType: 1 when the doctor has no
 * cooperating doctors (team) yet, router: then the route of the recommended list of the other
 * kind of doctor}.</li>
 * <li>/patient/contact_list/ (doctor_id, type): {"patientList": [{id, realname, phone}]}, the
 * doctor's patients.</li>
 * <li>/referral/start/ (name, phone, payStatus, money, type): finds the patient by mobile (or adds
 * one), ties him to the doctor when he is not yet, and opens a draft referral: {abstractId,
 * patientId, url, task2Id}.</li>
 * <li>/referral/receiptDetail/query/ (abstract_id): {"detail": [{abstractId, serverId, docReports,
 * examples, remark}]} for the sender or the receiver.</li>
 * <li>/referral/save/ (abstract_id, to_id, appointment, appointmentEnd, objective, remark,
 * report, example ...): keeps the draft. /referral/initiate/ (the same plus type, shortcutClick)
 * also needs to_id, a certified doctor other than the sender, and sends the draft (waiting).</li>
 * <li>/order/cancel/ (abstractId): the sender cancels a draft or waiting referral.</li>
 * <li>/referral/accept/do/ (serve_id, task2_id, actiontype accept | decline, refuse_msg
 * {"refuseText": [...], "refuseVoice": [{url, time ...}]}): the receiver answers a waiting
 * referral; a refusal needs a reason (text, or voice notes that are all uploaded).</li>
 * <li>/referral/objective/query/ (doctor_id): {"objList"}: the target doctor's "objectives", or
 * the setting "referralObjectives".</li>
 * <li>/referral/empReportTemplate/: {"template"}: the setting "referralReportTemplates".</li>
 * <li>/doctor/titleType/: {"TitleType": [{id, name}]}, the seeded list "titleTypes".</li>
 * <li>/upload/streamAmrToMp3/ (multipart "file", an AMR recording): stores it and answers {url}.
 * The stand-in keeps the AMR bytes as they are; it does not transcode.</li>
 * <li>/referral/recommend/gp and /referral/recommend/sp (townId, skillId / hospitalId,
 * departmentId, titleId): HTML list of the certified doctors of that kind matching the filter.</li>
 * </ul>
 */
public final class ReferralArea implements Area {

    static final String DRAFT = "draft";
    static final String WAITING = "waiting";
    static final String ACCEPTED = "accepted";
    static final String REFUSED = "refused";
    static final String CANCELLED = "cancelled";

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        router.secured("/referral/type/query", this::typeQuery);
        router.secured("/patient/contact_list", this::contactList);
        router.secured("/referral/start", this::start);
        router.secured("/referral/receiptDetail/query", this::detail);
        router.secured("/referral/save", (req, account) -> keep(req, account, false));
        router.secured("/referral/initiate", (req, account) -> keep(req, account, true));
        router.secured("/order/cancel", this::cancel);
        router.secured("/referral/accept/do", this::answer);
        router.secured("/referral/objective/query", this::objectives);
        router.secured("/referral/empReportTemplate", (req, account) -> {
            JsonObject data = new JsonObject();
            data.add("template", strings(b.store().settings().get("referralReportTemplates")));
            return Reply.ok(data);
        });
        router.secured("/doctor/titleType", (req, account) -> {
            JsonArray list = new JsonArray();
            for (JsonObject t : records("titleTypes")) {
                JsonObject o = new JsonObject();
                o.addProperty("id", DataStore.str(t, "id", ""));
                o.addProperty("name", DataStore.str(t, "name", ""));
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("TitleType", list);
            return Reply.ok(data);
        });
        router.secured("/upload/streamAmrToMp3", this::uploadVoice);
        router.secured("/referral/recommend/gp", (req, account) -> recommend(req, account, 1));
        router.secured("/referral/recommend/sp", (req, account) -> recommend(req, account, 2));
    }

    private Reply typeQuery(Request req, JsonObject account) {
        int type = DataStore.num(account, "doctorType", 0);
        boolean noTeam = b.accounts().team(account).isEmpty();
        JsonObject data = new JsonObject();
        data.addProperty("referralType", type);
        data.addProperty("signType", noTeam ? 1 : 0);
        String router = "";
        if (noTeam) {
            String kind = type == 2 ? "gp" : "sp";
            router = "router://" + kind + "DoctorList?url=" + encode(req.baseUrl() + "/referral/recommend/" + kind);
        }
        data.addProperty("router", router);
        return Reply.ok(data);
    }

    private Reply contactList(Request req, JsonObject account) throws ApiException {
        String doctorId = req.param("doctor_id", "").trim();
        if (!doctorId.isEmpty() && !doctorId.equals(DataStore.str(account, "id", ""))) {
            throw new ApiException(Reply.AUTH_FAILED, "只能查看自己的患者");
        }
        JsonArray list = new JsonArray();
        for (JsonObject p : patients(PatientArea.mobile(account))) {
            JsonObject v = new JsonObject();
            v.addProperty("id", DataStore.str(p, "id", ""));
            v.addProperty("realname", DataStore.str(p, "realname", ""));
            v.addProperty("phone", DataStore.str(p, "mobile", ""));
            list.add(v);
        }
        JsonObject data = new JsonObject();
        data.add("patientList", list);
        return Reply.ok(data);
    }

    private Reply start(Request req, JsonObject account) throws ApiException {
        String name = req.require("name");
        String phone = req.require("phone").replaceAll("[\\s-]", "");
        if (!Accounts.validMobile(phone)) {
            throw new ApiException(Reply.BAD_REQUEST, "手机号格式不正确");
        }
        int payStatus = req.intParam("payStatus", 0);
        String money = req.param("money", "").trim();
        if (payStatus == 1 && money.isEmpty()) {
            throw new ApiException(Reply.BAD_REQUEST, "缺少参数: money");
        }
        String self = DataStore.str(account, "id", "");
        JsonObject patient = b.store().find("patients", "mobile", phone);
        if (patient == null) {
            patient = new JsonObject();
            patient.addProperty("id", b.store().nextId("P"));
            patient.addProperty("realname", name);
            patient.addProperty("mobile", phone);
            patient.add("doctors", new JsonArray());
            b.store().list("patients").add(patient);
        }
        if (PatientArea.relation(patient, PatientArea.mobile(account)) == null) {
            JsonObject rel = new JsonObject();
            rel.addProperty("doctor", PatientArea.mobile(account));
            rel.addProperty("signStatus", 0);
            patient.getAsJsonArray("doctors").add(rel);
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", b.store().nextId("Z"));
        r.addProperty("task2Id", b.store().nextId("TK"));
        r.addProperty("patientId", DataStore.str(patient, "id", ""));
        r.addProperty("patientName", name);
        r.addProperty("fromId", self);
        r.addProperty("toId", "");
        r.addProperty("status", DRAFT);
        r.addProperty("kind", req.param("type", "ZZFW"));
        r.addProperty("payStatus", payStatus);
        r.addProperty("money", money);
        r.addProperty("created", Accounts.now());
        r.addProperty("updated", Accounts.now());
        b.store().list("referrals").add(r);
        JsonObject data = new JsonObject();
        data.addProperty("abstractId", DataStore.str(r, "id", ""));
        data.addProperty("patientId", DataStore.str(r, "patientId", ""));
        data.addProperty("task2Id", DataStore.str(r, "task2Id", ""));
        data.addProperty("url", req.baseUrl() + "/PTM2.0/view-referral/index.html#/MixViewReferral?abstractId="
                + DataStore.str(r, "id", "") + "&patientId=" + DataStore.str(r, "patientId", "")
                + "&task2Id=" + DataStore.str(r, "task2Id", ""));
        return Reply.ok(data);
    }

    private Reply detail(Request req, JsonObject account) throws ApiException {
        JsonObject r = referral(req.require("abstract_id"));
        String self = DataStore.str(account, "id", "");
        if (!self.equals(DataStore.str(r, "fromId", "")) && !self.equals(DataStore.str(r, "toId", ""))) {
            throw new ApiException(Reply.AUTH_FAILED, "无权查看该转诊单");
        }
        JsonObject d = new JsonObject();
        d.addProperty("abstractId", DataStore.str(r, "id", ""));
        d.addProperty("serverId", DataStore.str(r, "id", ""));
        d.add("docReports", oneOrNone(r.get("report")));
        d.add("examples", oneOrNone(r.get("example")));
        d.add("remark", r.has("remark") ? r.get("remark") : null);
        JsonArray detail = new JsonArray();
        detail.add(d);
        JsonObject data = new JsonObject();
        data.add("detail", detail);
        return Reply.ok(data);
    }

    /** Save (submit false) keeps a draft; initiate (submit true) also sends it to the target doctor. */
    private Reply keep(Request req, JsonObject account, boolean submit) throws ApiException {
        JsonObject r = referral(req.require("abstract_id"));
        String self = DataStore.str(account, "id", "");
        if (!self.equals(DataStore.str(r, "fromId", ""))) {
            throw new ApiException(Reply.AUTH_FAILED, "无权修改该转诊单");
        }
        if (!DRAFT.equals(DataStore.str(r, "status", ""))) {
            throw new ApiException(Reply.CONFLICT, "转诊单已" + statusText(DataStore.str(r, "status", "")));
        }
        String task2Id = req.param("task2_id", "").trim();
        if (!task2Id.isEmpty() && !task2Id.equals(DataStore.str(r, "task2Id", ""))) {
            throw new ApiException(Reply.BAD_REQUEST, "任务与转诊单不符");
        }
        String toId = req.param("to_id", "").trim();
        if (!toId.isEmpty() || submit) {
            if (toId.isEmpty()) {
                throw new ApiException(Reply.BAD_REQUEST, "请选择目标医生");
            }
            JsonObject to = b.accounts().byId(toId);
            if (to == null || DataStore.num(to, "isCertified", 0) != 2) {
                throw new ApiException(Reply.NOT_FOUND, "目标医生不存在");
            }
            if (toId.equals(self)) {
                throw new ApiException(Reply.BAD_REQUEST, "不能转诊给自己");
            }
        }
        JsonElement report = jsonParam(req, "report");
        JsonElement example = jsonParam(req, "example");
        if (!toId.isEmpty()) {
            r.addProperty("toId", toId);
        }
        for (String key : new String[]{"appointment", "appointmentEnd", "objective", "remark"}) {
            String v = req.param(key);
            if (v != null) {
                r.addProperty(key, v);
            }
        }
        if (report != null) {
            r.add("report", report);
        }
        if (example != null) {
            r.add("example", example);
        }
        if (submit) {
            r.addProperty("type", "zczz".equals(req.param("type")) ? "zczz" : "ljzz");
            r.addProperty("shortcut", "1".equals(req.param("shortcutClick")));
            r.addProperty("status", WAITING);
        }
        r.addProperty("updated", Accounts.now());
        return Reply.ok();
    }

    private Reply cancel(Request req, JsonObject account) throws ApiException {
        JsonObject r = referral(req.require("abstractId"));
        if (!DataStore.str(account, "id", "").equals(DataStore.str(r, "fromId", ""))) {
            throw new ApiException(Reply.AUTH_FAILED, "无权取消该转诊单");
        }
        String status = DataStore.str(r, "status", "");
        if (!DRAFT.equals(status) && !WAITING.equals(status)) {
            throw new ApiException(Reply.CONFLICT, "转诊单已" + statusText(status) + "，不能取消");
        }
        r.addProperty("status", CANCELLED);
        r.addProperty("updated", Accounts.now());
        return Reply.ok();
    }

    private Reply answer(Request req, JsonObject account) throws ApiException {
        JsonObject r = referral(req.require("serve_id"));
        String task2Id = req.param("task2_id", "").trim();
        if (!task2Id.isEmpty() && !task2Id.equals(DataStore.str(r, "task2Id", ""))) {
            throw new ApiException(Reply.BAD_REQUEST, "任务与转诊单不符");
        }
        if (!DataStore.str(account, "id", "").equals(DataStore.str(r, "toId", ""))) {
            throw new ApiException(Reply.AUTH_FAILED, "该转诊单不是转给您的");
        }
        String status = DataStore.str(r, "status", "");
        if (!WAITING.equals(status)) {
            throw new ApiException(Reply.CONFLICT, "转诊单已" + statusText(status));
        }
        String action = req.require("actiontype");
        if (action.equals("accept")) {
            r.addProperty("status", ACCEPTED);
        } else if (action.equals("decline")) {
            r.add("refuse", refusal(req.param("refuse_msg", "")));
            r.addProperty("status", REFUSED);
        } else {
            throw new ApiException(Reply.BAD_REQUEST, "参数格式错误: actiontype");
        }
        r.addProperty("updated", Accounts.now());
        return Reply.ok();
    }

    /** The reason of a refusal: some non-blank text, or voice notes that all have an uploaded URL. */
    private static JsonObject refusal(String msg) throws ApiException {
        JsonObject m;
        try {
            JsonElement e = new JsonParser().parse(msg);
            m = e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            m = null;
        }
        if (m == null) {
            throw new ApiException(Reply.BAD_REQUEST, "请填写拒绝理由");
        }
        JsonArray texts = new JsonArray();
        for (JsonElement t : array(m.get("refuseText"))) {
            if (t.isJsonPrimitive() && !t.getAsString().trim().isEmpty()) {
                texts.add(t.getAsString().trim());
            }
        }
        JsonArray voices = new JsonArray();
        for (JsonElement v : array(m.get("refuseVoice"))) {
            String url = v.isJsonObject() ? DataStore.str(v.getAsJsonObject(), "url", "") : "";
            if (url.trim().isEmpty()) {
                throw new ApiException(Reply.BAD_REQUEST, "语音尚未上传完成");
            }
            JsonObject clip = new JsonObject();
            clip.addProperty("url", url);
            clip.addProperty("time", DataStore.str(v.getAsJsonObject(), "time", ""));
            voices.add(clip);
        }
        if (texts.size() == 0 && voices.size() == 0) {
            throw new ApiException(Reply.BAD_REQUEST, "请填写拒绝理由");
        }
        JsonObject out = new JsonObject();
        out.add("refuseText", texts);
        out.add("refuseVoice", voices);
        return out;
    }

    private Reply objectives(Request req, JsonObject account) throws ApiException {
        JsonObject doctor = b.accounts().byId(req.require("doctor_id"));
        if (doctor == null) {
            throw new ApiException(Reply.NOT_FOUND, "目标医生不存在");
        }
        JsonElement own = doctor.get("objectives");
        JsonObject data = new JsonObject();
        data.add("objList", strings(own != null && own.isJsonArray() ? own
                : b.store().settings().get("referralObjectives")));
        return Reply.ok(data);
    }

    private Reply uploadVoice(Request req, JsonObject account) throws ApiException {
        Request.Upload file = null;
        for (Request.Upload u : req.uploads()) {
            if (file == null || u.field.equals("file")) {
                file = u;
            }
        }
        if (file == null || file.bytes.length == 0) {
            throw new ApiException(Reply.BAD_REQUEST, "没有上传文件");
        }
        byte[] magic = "#!AMR".getBytes(StandardCharsets.US_ASCII);
        boolean amr = file.bytes.length > magic.length;
        for (int i = 0; amr && i < magic.length; i++) {
            amr = file.bytes[i] == magic[i];
        }
        if (!amr) {
            throw new ApiException(Reply.BAD_REQUEST, "录音格式不正确");
        }
        String path = "voice/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/"
                + b.store().nextId("V") + ".amr";
        b.files().put(path, "audio/amr", file.bytes);
        JsonObject data = new JsonObject();
        data.addProperty("url", FileStore.url(req, path));
        return Reply.ok(data);
    }

    /** kind 1: certified GPs (filters townId, skillId); kind 2: certified specialists (hospitalId, departmentId, titleId). */
    private Reply recommend(Request req, JsonObject account, int kind) {
        String self = DataStore.str(account, "id", "");
        StringBuilder rows = new StringBuilder();
        int count = 0;
        for (JsonObject d : b.accounts().all()) {
            if (self.equals(DataStore.str(d, "id", "")) || DataStore.num(d, "doctorType", 0) != kind
                    || DataStore.num(d, "isCertified", 0) != 2) {
                continue;
            }
            boolean match = kind == 1
                    ? matches(req, "townId", DataStore.str(d, "townId", "")) && hasSkill(d, req.param("skillId", ""))
                    : matches(req, "hospitalId", DataStore.str(d, "hospitalId", ""))
                    && matches(req, "departmentId", DataStore.str(d, "departmentId", ""))
                    && hasTitle(d, req.param("titleId", ""));
            if (match) {
                count++;
                rows.append("<li data-id=\"").append(html(DataStore.str(d, "id", ""))).append("\">")
                        .append(html(DataStore.str(d, "realname", ""))).append(" ")
                        .append(html(DataStore.str(d, "titleType", ""))).append(" ")
                        .append(html(DataStore.str(d, "hospitalName", ""))).append(" ")
                        .append(html(DataStore.str(d, "departmentName", ""))).append("</li>");
            }
        }
        String title = kind == 1 ? "推荐全科医生" : "推荐专科医生";
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>"
                + "<script>window.RainbowBridge={filter:function(port,data){var q=[];for(var k in data){"
                + "if(data[k]){q.push(k+'='+encodeURIComponent(data[k]));}}location.search=q.join('&');}};"
                + "RainbowBridge.screeningCondition=RainbowBridge.filter;"
                + "RainbowBridge.gpScreeningCondition=function(port,data){RainbowBridge.filter(port,"
                + "{townId:data.townId,skillId:data.skillId});};</script></head><body><h3>" + title
                + "（" + count + "）</h3><ul>" + rows + "</ul></body></html>";
        return Reply.raw(200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static boolean matches(Request req, String param, String value) {
        String want = req.param(param, "").trim();
        return want.isEmpty() || want.equals(value);
    }

    private static boolean hasSkill(JsonObject doctor, String skillId) {
        if (skillId == null || skillId.trim().isEmpty()) {
            return true;
        }
        for (JsonElement s : array(doctor.get("specialty"))) {
            if (s.isJsonObject() && skillId.trim().equals(DataStore.str(s.getAsJsonObject(), "id", ""))) {
                return true;
            }
        }
        return false;
    }

    private boolean hasTitle(JsonObject doctor, String titleId) {
        if (titleId == null || titleId.trim().isEmpty()) {
            return true;
        }
        JsonObject t = b.store().find("titleTypes", "id", titleId.trim());
        return titleId.trim().equals(DataStore.str(doctor, "titleTypeId", ""))
                || (t != null && DataStore.str(t, "name", "").equals(DataStore.str(doctor, "titleType", "")));
    }

    private JsonObject referral(String id) throws ApiException {
        JsonObject r = b.store().find("referrals", "id", id);
        if (r == null) {
            throw new ApiException(Reply.NOT_FOUND, "转诊单不存在");
        }
        return r;
    }

    /** The patients tied to the doctor with this mobile. */
    private List<JsonObject> patients(String doctorMobile) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject p : PatientArea.patients(b.store())) {
            if (PatientArea.relation(p, doctorMobile) != null) {
                out.add(p);
            }
        }
        return out;
    }

    private List<JsonObject> records(String list) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : b.store().list(list)) {
            if (e.isJsonObject()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** A JSON object parameter (report, example): absent or blank gives null; other text must be an object. */
    private static JsonElement jsonParam(Request req, String name) throws ApiException {
        String v = req.param(name, "").trim();
        if (v.isEmpty()) {
            return null;
        }
        try {
            JsonElement e = new JsonParser().parse(v);
            if (e.isJsonObject()) {
                return e;
            }
        } catch (RuntimeException ignored) {
            // refused below
        }
        throw new ApiException(Reply.BAD_REQUEST, "参数格式错误: " + name);
    }

    private static JsonArray oneOrNone(JsonElement e) {
        JsonArray a = new JsonArray();
        if (e != null && e.isJsonObject()) {
            a.add(e.deepCopy());
        }
        return a;
    }

    private static JsonArray array(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonArray strings(JsonElement e) {
        JsonArray out = new JsonArray();
        for (JsonElement s : array(e)) {
            if (s.isJsonPrimitive()) {
                out.add(s.getAsString());
            }
        }
        return out;
    }

    private static String statusText(String status) {
        switch (status) {
            case WAITING:
                return "提交";
            case ACCEPTED:
                return "接受";
            case REFUSED:
                return "拒绝";
            case CANCELLED:
                return "取消";
            default:
                return "处理";
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
