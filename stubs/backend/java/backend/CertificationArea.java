// Stand-in for the app's server: doctor certification (necessary info, region/hospital/department/skill lists, certificate photos).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Certification endpoints. Reference data are seeded records (POST /__admin/seed):
 * "regions" {id, name, level: province|city|district|town, parentId}, "hospitals" {id, name,
 * districtId, townId, doctorType: 1 community (GPs) | 2 hospital (specialists) | absent for both},
 * "departments" {id, name, parentId ("" at the top), hospitalId (absent: every hospital)} and
 * "skills" {id, name, parentId ("" at the top)}.
 * <ul>
 * <li>/search/showprovincelist/, /search/showcitylist/ (provinceId), /search/showdistrictlist/
 * (cityId), /search/showtownlist/ (districtId): {"list": [{id, name}]}; an unknown parent is
 * refused.</li>
 * <li>/search/showhospitalbytownlist/ (townId or districtId, doctorType as code or name):
 * {"list": [{id, name}]} of the hospitals there that take that kind of doctor; without a place,
 * all such hospitals (the specialist filter of the referral lists).</li>
 * <li>/search/sp/departments/ (hospitalId[, departmentId]): {"departmentList": [{id, name,
 * parentId}]}, the top departments (departmentId absent, "" or "0") or the children of
 * departmentId.</li>
 * <li>/search/showskilllist/ (layer=1) and /search/showskillsublist/ (id): {"list": [{id, name,
 * parentId}]}.</li>
 * <li>Session: /doctor/editDepartment/ (departmentId of a child department),
 * /doctor/doctorNecesseryInfo/ (realname, doctorType; step 1), /doctor/doctorCertificate/
 * (firstImage, secondImage; step 2, needs a name and type first; puts the account under review:
 * isCertified 1),
 * /doctor/getRegisterH5Url/ ({"url"}: the basic-info page).</li>
 * <li>/approve/approve_fail.html and /approve/approve_success.html: the status pages.</li>
 * </ul>
 * /doctor/editDoctor/ (DoctorArea) checks hospitalId and skill against these records through
 * {@link #applyPicks}, and /doctor/doctorInfo/ answers {@link #oldDoctorView}.
 */
public final class CertificationArea implements Area {

    static final String GP = "全科医生";
    static final String SPECIALIST = "专科医生";

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        router.open("/search/showprovincelist", req -> list(regions("province", null)));
        router.open("/search/showcitylist", req -> list(regions("city", parent(req, "provinceId", "province"))));
        router.open("/search/showdistrictlist", req -> list(regions("district", parent(req, "cityId", "city"))));
        router.open("/search/showtownlist", req -> list(regions("town", parent(req, "districtId", "district"))));
        router.open("/search/showhospitalbytownlist", this::hospitals);
        router.open("/search/sp/departments", this::departments);
        router.open("/search/showskilllist", req -> list(children("skills", "")));
        router.open("/search/showskillsublist", req -> list(children("skills", req.require("id"))));
        router.secured("/doctor/editDepartment", this::editDepartment);
        router.secured("/doctor/doctorNecesseryInfo", this::necessaryInfo);
        router.secured("/doctor/doctorCertificate", this::certificate);
        router.secured("/doctor/getRegisterH5Url", (req, account) -> {
            JsonObject data = new JsonObject();
            data.addProperty("url", b.store().setting("registerInfoUrl", req.baseUrl() + "/matrix/user.html#/doctor/basic"));
            return Reply.ok(data);
        });
        router.open("/approve/approve_fail.html", req -> page("认证未通过",
                "您的资料尚未提交或未通过审核，请完善个人信息后重新提交。"));
        router.open("/approve/approve_success.html", req -> page("审核中",
                "您的认证资料已提交，我们会尽快审核。"));
    }

    /** 1 for a general practitioner, 2 for a specialist, given as code or name; -1 otherwise. */
    static int typeCode(String v) {
        String t = v == null ? "" : v.trim();
        if (t.equals("1") || t.equals(GP)) {
            return 1;
        }
        if (t.equals("2") || t.equals(SPECIALIST)) {
            return 2;
        }
        return -1;
    }

    static String typeName(int code) {
        return code == 1 ? GP : code == 2 ? SPECIALIST : "";
    }

    /**
     * The doctor as the certification and profile screens read it: doctorType as its name, and
     * always a department object and a specialty list.
     */
    static JsonObject oldDoctorView(Backend b, JsonObject account) {
        JsonObject v = b.accounts().doctorView(account);
        v.addProperty("doctorType", typeName(DataStore.num(account, "doctorType", 0)));
        JsonElement dept = v.get("department");
        if (dept == null || !dept.isJsonObject()) {
            JsonObject d = new JsonObject();
            d.addProperty("id", DataStore.str(account, "departmentId", ""));
            d.addProperty("name", DataStore.str(account, "departmentName", ""));
            d.addProperty("parentId", "");
            v.add("department", d);
        }
        JsonElement specialty = v.get("specialty");
        if (specialty == null || !specialty.isJsonArray()) {
            v.add("specialty", new JsonArray());
        }
        return v;
    }

    /**
     * For /doctor/editDoctor/: a hospitalId must name a seeded hospital and sets the hospital's
     * name and region on the account; a skill (comma-separated child skill ids, at most four)
     * sets the specialty list. Refuses before changing anything.
     */
    static void applyPicks(Backend b, Request req, JsonObject account) throws ApiException {
        String hospitalId = req.param("hospitalId");
        JsonObject hospital = null;
        if (hospitalId != null) {
            hospital = b.store().find("hospitals", "id", hospitalId.trim());
            if (hospital == null) {
                throw new ApiException(Reply.NOT_FOUND, "医院不存在");
            }
        }
        String skill = req.param("skill");
        JsonArray specialty = null;
        if (skill != null) {
            specialty = new JsonArray();
            for (String id : skill.split(",")) {
                if (id.trim().isEmpty()) {
                    continue;
                }
                JsonObject s = b.store().find("skills", "id", id.trim());
                if (s == null || DataStore.str(s, "parentId", "").isEmpty()) {
                    throw new ApiException(Reply.NOT_FOUND, "擅长不存在: " + id.trim());
                }
                specialty.add(item(s, true));
            }
            if (specialty.size() > 4) {
                throw new ApiException(Reply.BAD_REQUEST, "擅长最多选择4项");
            }
        }
        if (hospital != null) {
            account.addProperty("hospitalName", DataStore.str(hospital, "name", ""));
            JsonObject town = b.store().find("regions", "id", DataStore.str(hospital, "townId", null));
            JsonObject district = b.store().find("regions", "id", DataStore.str(hospital, "districtId",
                    DataStore.str(town, "parentId", null)));
            JsonObject city = b.store().find("regions", "id", DataStore.str(district, "parentId", null));
            JsonObject province = b.store().find("regions", "id", DataStore.str(city, "parentId", null));
            setRegion(account, "town", town);
            setRegion(account, "district", district);
            setRegion(account, "city", city);
            setRegion(account, "province", province);
        }
        if (specialty != null) {
            account.add("specialty", specialty);
        }
    }

    private static void setRegion(JsonObject account, String level, JsonObject region) {
        account.addProperty(level + "Id", DataStore.str(region, "id", ""));
        account.addProperty(level + "Name", DataStore.str(region, "name", ""));
    }

    private Reply hospitals(Request req) throws ApiException {
        String townId = req.param("townId");
        String key = null;
        String place = null;
        if (townId != null && !townId.trim().isEmpty()) {
            key = "townId";
            place = parent(req, "townId", "town");
        } else if (!req.param("districtId", "").trim().isEmpty()) {
            key = "districtId";
            place = parent(req, "districtId", "district");
        }
        int type = typeCode(req.param("doctorType"));
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject h : records("hospitals")) {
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
        for (JsonObject d : records("departments")) {
            String owner = DataStore.str(d, "hospitalId", "");
            if (parentId.equals(DataStore.str(d, "parentId", "")) && (owner.isEmpty() || owner.equals(hospitalId))) {
                list.add(item(d, true));
            }
        }
        JsonObject data = new JsonObject();
        data.add("departmentList", list);
        return Reply.ok(data);
    }

    private Reply editDepartment(Request req, JsonObject account) throws ApiException {
        JsonObject d = b.store().find("departments", "id", req.require("departmentId"));
        if (d == null || DataStore.str(d, "parentId", "").isEmpty()) {
            throw new ApiException(Reply.NOT_FOUND, "科室不存在");
        }
        String owner = DataStore.str(d, "hospitalId", "");
        if (!owner.isEmpty() && !owner.equals(DataStore.str(account, "hospitalId", ""))) {
            throw new ApiException(Reply.BAD_REQUEST, "该科室不属于所选医院");
        }
        account.addProperty("departmentId", DataStore.str(d, "id", ""));
        account.addProperty("departmentName", DataStore.str(d, "name", ""));
        account.add("department", item(d, true));
        b.accounts().touch(account);
        return Reply.ok();
    }

    private Reply necessaryInfo(Request req, JsonObject account) throws ApiException {
        String realname = req.require("realname");
        int type = typeCode(req.require("doctorType"));
        if (type < 0) {
            throw new ApiException(Reply.BAD_REQUEST, "医生类型不正确");
        }
        account.addProperty("realname", realname);
        account.addProperty("doctorType", type);
        b.accounts().touch(account);
        return Reply.ok();
    }

    private Reply certificate(Request req, JsonObject account) throws ApiException {
        String first = req.param("firstImage", "").trim();
        String second = req.param("secondImage", "").trim();
        if (first.isEmpty() || second.isEmpty()) {
            throw new ApiException(Reply.BAD_REQUEST, "请上传两张证件照片");
        }
        if (DataStore.str(account, "realname", "").isEmpty() || DataStore.num(account, "doctorType", 0) == 0) {
            throw new ApiException(Reply.BAD_REQUEST, "请先填写必要信息");
        }
        JsonArray images = new JsonArray();
        images.add(first);
        images.add(second);
        account.add("certificateImages", images);
        if (DataStore.num(account, "isCertified", 0) != 2) {
            account.addProperty("isCertified", 1);
        }
        b.accounts().touch(account);
        return Reply.ok();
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
        for (JsonObject r : records("regions")) {
            if (level.equals(DataStore.str(r, "level", ""))
                    && (parentId == null || parentId.equals(DataStore.str(r, "parentId", "")))) {
                out.add(item(r, false));
            }
        }
        return out;
    }

    private List<JsonObject> children(String list, String parentId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : records(list)) {
            if (parentId.equals(DataStore.str(r, "parentId", ""))) {
                out.add(item(r, true));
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

    private static Reply page(String title, String text) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h3>" + title + "</h3><p>" + text + "</p></body></html>";
        return Reply.raw(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
