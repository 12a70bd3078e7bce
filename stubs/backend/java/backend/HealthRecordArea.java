// Stand-in for the app's server: a patient's health record as his doctors see it.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A patient record (list "patients") may hold "health": {allergy, exposeHistory} and "histories":
 * [{type: 0 illness | 1 operation | 2 allergen | 3 family, name, start, desc}]. Only a doctor the
 * patient has a relation with (see PatientArea) may read them.
 * <p>Endpoints: /patient/healthextinfo/ (patientId): data {allergy, exposeHistory};
 * /patient/diseasehistory/ (patientId, type, page): the histories of that type, in the older list
 * form (data.diseaseList, hasnextpage).
 */
public final class HealthRecordArea implements Area {

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        router.secured("/patient/healthextinfo", this::healthInfo);
        router.secured("/patient/diseasehistory", this::histories);
    }

    private JsonObject patient(Request req, JsonObject me) throws ApiException {
        JsonObject p = b.store().find("patients", "id", req.require("patientId"));
        if (p == null) {
            throw new ApiException(Reply.NOT_FOUND, "患者不存在");
        }
        if (PatientArea.relation(p, PatientArea.mobile(me)) == null) {
            throw new ApiException(Reply.BAD_REQUEST, "您不是该患者的医生，不能查看健康档案");
        }
        return p;
    }

    private Reply healthInfo(Request req, JsonObject me) throws ApiException {
        JsonObject p = patient(req, me);
        JsonElement h = p.get("health");
        JsonObject health = h != null && h.isJsonObject() ? h.getAsJsonObject() : new JsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("allergy", DataStore.str(health, "allergy", ""));
        data.addProperty("exposeHistory", DataStore.str(health, "exposeHistory", ""));
        return Reply.ok(data);
    }

    private Reply histories(Request req, JsonObject me) throws ApiException {
        JsonObject p = patient(req, me);
        int type = req.intParam("type", 0);
        List<JsonObject> found = new ArrayList<JsonObject>();
        JsonElement list = p.get("histories");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                if (DataStore.num(o, "type", 0) == type) {
                    JsonObject v = new JsonObject();
                    v.addProperty("name", DataStore.str(o, "name", ""));
                    v.addProperty("start", DataStore.str(o, "start", ""));
                    v.addProperty("desc", DataStore.str(o, "desc", ""));
                    found.add(v);
                }
            }
        }
        return PatientArea.oldPage(req, found, "diseaseList");
    }
}
