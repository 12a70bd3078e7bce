// Stand-in for the app's server: the region, skill, hospital, department and title lists the doctor filters read.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reference lists, all open (no session), from seeded records (POST /__admin/seed):
 * "regions" {id, name, level: province|city|district|town, parentId}, "hospitals" {id, name,
 * districtId, townId, doctorType: 1 GPs | 2 specialists | absent for both}, "departments" {id,
 * name, parentId ("" at the top), hospitalId (absent: every hospital)}, "skills" {id, name,
 * parentId ("" at the top)} and "titleTypes" {id, name}.
 * <ul>
 * <li>/search/showdistrictlist/ (cityId), /search/showtownlist/ (districtId): {"list": [{id,
 * name}]}; an unknown parent is refused.</li>
 * <li>/search/showskilllist/ and /search/showskillsublist/ (id): {"list": [{id, name,
 * parentId}]}.</li>
 * <li>/search/showhospitalbytownlist/ (doctorType as code or name; townId or districtId
 * optional): {"list": [{id, name}]} of the hospitals that take that kind of doctor, in that place
 * when one is given.</li>
 * <li>/search/sp/departments/ (hospitalId, departmentId: absent, "" or "0" for the top level):
 * {"departmentList": [{id, name, parentId}]}.</li>
 * <li>/doctor/titleType/: {"TitleType": [{id, name}]}.</li>
 * </ul>
 */
public final class DoctorSearchArea implements Area {

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        router.open("/search/showdistrictlist", req -> list(regions("district", parent(req, "cityId", "city"))));
        router.open("/search/showtownlist", req -> list(regions("town", parent(req, "districtId", "district"))));
        router.open("/search/showskilllist", req -> list(children("skills", "")));
        router.open("/search/showskillsublist", req -> list(children("skills", req.require("id"))));
        router.open("/search/showhospitalbytownlist", this::hospitals);
        router.open("/search/sp/departments", this::departments);
        router.open("/doctor/titleType", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject t : records(b, "titleTypes")) {
                list.add(item(t, false));
            }
            JsonObject data = new JsonObject();
            data.add("TitleType", list);
            return Reply.ok(data);
        });
    }

    /** 1 for a general practitioner, 2 for a specialist, given as code or name; -1 otherwise. */
    static int typeCode(String v) {
        String t = v == null ? "" : v.trim();
        if (t.equals("1") || t.equals("全科医生")) {
            return 1;
        }
        if (t.equals("2") || t.equals("专科医生")) {
            return 2;
        }
        return -1;
    }

    private Reply hospitals(Request req) throws ApiException {
        String key = null;
        String place = null;
        if (!req.param("townId", "").trim().isEmpty()) {
            key = "townId";
            place = parent(req, "townId", "town");
        } else if (!req.param("districtId", "").trim().isEmpty()) {
            key = "districtId";
            place = parent(req, "districtId", "district");
        }
        int type = typeCode(req.param("doctorType"));
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject h : records(b, "hospitals")) {
            int forType = DataStore.num(h, "doctorType", 0);
            boolean here = key == null || place.equals(DataStore.str(h, key, null));
            if (here && (type < 0 || forType == 0 || forType == type)) {
                out.add(item(h, false));
            }
        }
        return list(out);
    }

    private Reply departments(Request req) throws ApiException {
        String hospitalId = req.require("hospitalId");
        if (b.store().find("hospitals", "id", hospitalId) == null) {
            throw new ApiException(Reply.NOT_FOUND, "医院不存在");
        }
        String parentId = req.param("departmentId", "").trim();
        if (parentId.equals("0")) {
            parentId = "";
        }
        JsonArray list = new JsonArray();
        for (JsonObject d : records(b, "departments")) {
            String owner = DataStore.str(d, "hospitalId", "");
            if (parentId.equals(DataStore.str(d, "parentId", "")) && (owner.isEmpty() || owner.equals(hospitalId))) {
                list.add(item(d, true));
            }
        }
        JsonObject data = new JsonObject();
        data.add("departmentList", list);
        return Reply.ok(data);
    }

    /** The id of an existing region of the given level named by a required parameter. */
    private String parent(Request req, String param, String level) throws ApiException {
        String id = req.require(param);
        JsonObject r = b.store().find("regions", "id", id);
        if (r == null || !level.equals(DataStore.str(r, "level", ""))) {
            throw new ApiException(Reply.NOT_FOUND, "地区不存在");
        }
        return id;
    }

    private List<JsonObject> regions(String level, String parentId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : records(b, "regions")) {
            if (level.equals(DataStore.str(r, "level", "")) && parentId.equals(DataStore.str(r, "parentId", ""))) {
                out.add(item(r, false));
            }
        }
        return out;
    }

    private List<JsonObject> children(String list, String parentId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : records(b, list)) {
            if (parentId.equals(DataStore.str(r, "parentId", ""))) {
                out.add(item(r, true));
            }
        }
        return out;
    }

    /** The object records of a stored list. */
    static List<JsonObject> records(Backend b, String list) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : b.store().list(list)) {
            if (e.isJsonObject()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject item(JsonObject r, boolean withParent) {
        JsonObject o = new JsonObject();
        o.addProperty("id", DataStore.str(r, "id", ""));
        o.addProperty("name", DataStore.str(r, "name", ""));
        if (withParent) {
            o.addProperty("parentId", DataStore.str(r, "parentId", ""));
        }
        return o;
    }

    private static Reply list(List<JsonObject> items) {
        JsonArray list = new JsonArray();
        for (JsonObject o : items) {
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }
}
