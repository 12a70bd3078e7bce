// Stand-in for the app's server: the logged-in doctor's profile, type and serve status.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Doctor endpoints, all needing a session:
 * /doctor/doctorInfo/ answers {"doctor":[doctor as CertificationArea.oldDoctorView gives it]}; /doctor/showdoctorinfo/ answers
 * {"doctorInfo":[doctor], "showStatus"} (showStatus: certified, so the work/rest switch shows);
 * /doctor/changeDoctorServeStatus/ (inservice=true|false); /doctor/editDoctorType/ (doctorType=1|2 or its name);
 * /doctor/editDoctor/ (any of the profile fields in {@link #EDITABLE}).
 */
public final class DoctorArea implements Area {

    static final String[] EDITABLE = {"realname", "gender", "titleType", "description", "articlePublished",
            "award", "professional", "hospitalId", "hospitalName", "departmentId", "departmentName", "skill"};

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        router.secured("/doctor/doctorInfo", this::doctorInfo);
        router.secured("/doctor/showdoctorinfo", this::showDoctorInfo);
        router.secured("/doctor/changeDoctorServeStatus", this::changeServeStatus);
        router.secured("/doctor/editDoctorType", this::editDoctorType);
        router.secured("/doctor/editDoctor", this::editDoctor);
    }

    private Reply doctorInfo(Request req, JsonObject account) {
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(CertificationArea.oldDoctorView(b, account));
        data.add("doctor", list);
        return Reply.ok(data);
    }

    private Reply showDoctorInfo(Request req, JsonObject account) {
        JsonObject data = new JsonObject();
        data.add("doctorInfo", one(account));
        OlderHomeArea.olderDoctorKeys(b, data.getAsJsonArray("doctorInfo").get(0).getAsJsonObject(), account);
        data.addProperty("showStatus", DataStore.num(account, "isCertified", 0) == 2);
        return Reply.ok(data);
    }

    private Reply changeServeStatus(Request req, JsonObject account) throws ApiException {
        String v = req.require("inservice");
        if (!v.equalsIgnoreCase("true") && !v.equalsIgnoreCase("false")) {
            throw new ApiException(Reply.BAD_REQUEST, "参数格式错误: inservice");
        }
        account.addProperty("inService", Boolean.parseBoolean(v.toLowerCase()));
        b.accounts().touch(account);
        JsonObject data = new JsonObject();
        data.addProperty("inService", account.get("inService").getAsBoolean());
        return Reply.ok(data);
    }

    private Reply editDoctorType(Request req, JsonObject account) throws ApiException {
        int type = CertificationArea.typeCode(req.param("doctorType"));
        if (type != 1 && type != 2) {
            throw new ApiException(Reply.BAD_REQUEST, "医生类型不正确");
        }
        account.addProperty("doctorType", type);
        b.accounts().touch(account);
        return Reply.ok();
    }

    private Reply editDoctor(Request req, JsonObject account) throws ApiException {
        CertificationArea.applyPicks(b, req, account);
        int changed = 0;
        for (String key : EDITABLE) {
            String v = req.param(key);
            if (v != null) {
                account.addProperty(key, v);
                changed++;
            }
        }
        if (changed == 0) {
            throw new ApiException(Reply.BAD_REQUEST, "没有要修改的资料");
        }
        b.accounts().touch(account);
        return Reply.ok();
    }

    private JsonArray one(JsonObject account) {
        JsonArray list = new JsonArray();
        list.add(b.accounts().doctorView(account));
        return list;
    }
}
