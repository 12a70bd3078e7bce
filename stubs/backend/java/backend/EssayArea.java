// Stand-in for the app's server: health education articles and notices sent to patients in one go.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Articles are records of the list "essays" {id, essayTitle, essayIcon, essayLink}. A doctor sends
 * an article with a description, or a notice text, to some of his patients (those with a relation
 * to him, see {@link PatientArea}); each sending is kept in the list "educations" or
 * "notifications" {id, _owner, ..., patients: [ids], created}, and each patient gets it in the
 * list "patientInbox" {patient, kind, record, created}.
 * <p>Endpoints (all need a session): /essay/getPropagandaEducationH5Url/ (the article and patient
 * picker pages), /essay/sendPropagandaEducation/ (essayId, essayLink,
 * propagandaEducationDescription, patientList), /essay/getPropagandaEducationList/ (page),
 * /essay/getPropagandaEducationDetail/ (id), /essay/sendNotification/ (notification,
 * patientList), /essay/getNotificationList/ (page), /essay/getNotificationDetail/ (id). Lists are
 * newest first in the older form {"hasnextpage", "data": {"list": [...]}}.
 */
public final class EssayArea implements Area {

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        router.secured("/essay/getPropagandaEducationH5Url", (req, me) -> pages(req));
        router.secured("/essay/sendPropagandaEducation", this::sendEducation);
        router.secured("/essay/getPropagandaEducationList", (req, me) -> list(req, me, "educations"));
        router.secured("/essay/getPropagandaEducationDetail", this::educationDetail);
        router.secured("/essay/sendNotification", this::sendNotification);
        router.secured("/essay/getNotificationList", (req, me) -> list(req, me, "notifications"));
        router.secured("/essay/getNotificationDetail", this::notificationDetail);
    }

    private Reply pages(Request req) {
        JsonObject data = new JsonObject();
        data.addProperty("selectEssayUrl", b.store().setting("selectEssayUrl", req.baseUrl() + "/matrix/essay.html#/select"));
        data.addProperty("selectPatientsUrl", b.store().setting("selectPatientsUrl", req.baseUrl() + "/matrix/patient.html#/select"));
        return Reply.ok(data);
    }

    private Reply sendEducation(Request req, JsonObject me) throws ApiException {
        String essayId = req.require("essayId");
        JsonObject essay = b.store().find("essays", "id", essayId);
        if (essay == null) {
            throw new ApiException(Reply.NOT_FOUND, "文章不存在");
        }
        JsonArray patients = patientIds(req, me);
        JsonObject rec = new JsonObject();
        rec.addProperty("id", b.store().nextId("ED"));
        rec.add("_owner", me.get("id"));
        rec.addProperty("essayId", essayId);
        rec.addProperty("essayTitle", DataStore.str(essay, "essayTitle", ""));
        rec.addProperty("essayIcon", DataStore.str(essay, "essayIcon", ""));
        rec.addProperty("essayLink", req.param("essayLink", DataStore.str(essay, "essayLink", "")));
        rec.addProperty("propagandaEducationDescription", req.param("propagandaEducationDescription", "").trim());
        rec.add("patients", patients);
        rec.addProperty("created", Accounts.now());
        b.store().list("educations").add(rec);
        deliver(rec, "education");
        JsonObject data = new JsonObject();
        data.add("id", rec.get("id"));
        return Reply.ok(data);
    }

    private Reply sendNotification(Request req, JsonObject me) throws ApiException {
        String text = req.require("notification");
        JsonArray patients = patientIds(req, me);
        JsonObject rec = new JsonObject();
        rec.addProperty("id", b.store().nextId("NT"));
        rec.add("_owner", me.get("id"));
        rec.addProperty("notification", text);
        rec.add("patients", patients);
        rec.addProperty("created", Accounts.now());
        b.store().list("notifications").add(rec);
        deliver(rec, "notification");
        JsonObject data = new JsonObject();
        data.add("id", rec.get("id"));
        return Reply.ok(data);
    }

    private Reply list(Request req, JsonObject me, String name) throws ApiException {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject rec : owned(me, name)) {
            JsonObject v = new JsonObject();
            v.add("id", rec.get("id"));
            if (rec.has("notification")) {
                v.add("notification", rec.get("notification"));
            } else {
                v.add("propagandaEducationDescription", rec.get("propagandaEducationDescription"));
            }
            v.addProperty("patientCount", rec.getAsJsonArray("patients").size());
            v.add("created", rec.get("created"));
            mine.add(0, v);
        }
        return PatientArea.oldPage(req, mine, "list");
    }

    private Reply educationDetail(Request req, JsonObject me) throws ApiException {
        JsonObject rec = record(req, me, "educations");
        JsonObject bean = new JsonObject();
        for (String key : new String[]{"id", "created", "essayIcon", "essayId", "essayLink", "essayTitle",
                "propagandaEducationDescription"}) {
            bean.add(key, rec.get(key));
        }
        bean.addProperty("patientCount", String.valueOf(rec.getAsJsonArray("patients").size()));
        bean.add("patientList", patientViews(rec));
        JsonObject data = new JsonObject();
        data.add("bean", bean);
        return Reply.ok(data);
    }

    private Reply notificationDetail(Request req, JsonObject me) throws ApiException {
        JsonObject rec = record(req, me, "notifications");
        JsonObject bean = new JsonObject();
        bean.add("notification", rec.get("notification"));
        bean.addProperty("patientCount", rec.getAsJsonArray("patients").size());
        bean.add("patientList", patientViews(rec));
        JsonObject data = new JsonObject();
        data.add("bean", bean);
        return Reply.ok(data);
    }

    /** The comma-separated patientList, each one a patient of this doctor; none is refused. */
    private JsonArray patientIds(Request req, JsonObject me) throws ApiException {
        String doctor = PatientArea.mobile(me);
        JsonArray ids = new JsonArray();
        for (String id : req.param("patientList", "").split(",")) {
            String pid = id.trim();
            if (pid.isEmpty()) {
                continue;
            }
            JsonObject p = b.store().find("patients", "id", pid);
            if (p == null || PatientArea.relation(p, doctor) == null) {
                throw new ApiException(Reply.BAD_REQUEST, "不是您的患者: " + pid);
            }
            ids.add(pid);
        }
        if (ids.size() == 0) {
            throw new ApiException(Reply.BAD_REQUEST, "请选择患者");
        }
        return ids;
    }

    private void deliver(JsonObject rec, String kind) {
        for (JsonElement id : rec.getAsJsonArray("patients")) {
            JsonObject msg = new JsonObject();
            msg.add("patient", id);
            msg.addProperty("kind", kind);
            msg.add("record", rec.get("id"));
            msg.add("created", rec.get("created"));
            b.store().list("patientInbox").add(msg);
        }
    }

    private List<JsonObject> owned(JsonObject me, String name) {
        String owner = DataStore.str(me, "id", "");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : b.store().list(name)) {
            if (owner.equals(DataStore.str(e.getAsJsonObject(), "_owner", ""))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private JsonObject record(Request req, JsonObject me, String name) throws ApiException {
        String id = req.require("id");
        for (JsonObject rec : owned(me, name)) {
            if (id.equals(DataStore.str(rec, "id", ""))) {
                return rec;
            }
        }
        throw new ApiException(Reply.NOT_FOUND, "记录不存在");
    }

    private JsonArray patientViews(JsonObject rec) {
        JsonArray out = new JsonArray();
        for (JsonElement id : rec.getAsJsonArray("patients")) {
            JsonObject p = b.store().find("patients", "id", id.getAsString());
            JsonObject v = new JsonObject();
            v.add("id", id);
            v.addProperty("realname", p == null ? "" : DataStore.str(p, "realname", ""));
            v.addProperty("portrait", p == null ? "" : DataStore.str(p, "portrait", ""));
            out.add(v);
        }
        return out;
    }
}
