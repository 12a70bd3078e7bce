// Stand-in for the app's server: the older certification form (type lists, full profile with photos) and qualification.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Endpoints of the older certification and qualification screens, all needing a session:
 * <ul>
 * <li>/doctor/constantTypeList/ without an "abstractId": {"doctorTypeList": [{id 1|2, name}],
 * "titleTypeList": [{id, name}]}, every title of the list "titleTypes" (the usual titles are stored
 * first when it is empty, as ProfileArea does). With an "abstractId" the order's service ways are
 * answered (OrderArea).</li>
 * <li>/doctor/doctorPerfect/ (realname, doctorType as name or code, firstImage needed; gender,
 * titleType, description, secondImage; a hospitalId (blank: none chosen) and skill as
 * /doctor/editDoctor/ checks them):
 * stores the profile and the certificate photos and puts the account under review (isCertified 1
 * unless already certified).</li>
 * <li>/doctor/qualification/: {zkExp, qkExp, zyNum, mzNum} stored on the account ("" when
 * unset); /doctor/updatequalification/ stores the four given texts.</li>
 * </ul>
 */
public final class OldCertificationArea implements Area {

    static final String[] QUALIFICATION = {"zkExp", "qkExp", "zyNum", "mzNum"};

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        final Handler orderWays = router.handler("/doctor/constantTypeList");
        router.secured("/doctor/constantTypeList", (req, account) -> {
            if (orderWays != null && req.param("abstractId") != null) {
                return orderWays.handle(req);
            }
            return typeLists();
        });
        router.secured("/doctor/doctorPerfect", this::perfect);
        router.secured("/doctor/qualification", (req, account) -> Reply.ok(qualification(account)));
        router.secured("/doctor/updatequalification", this::updateQualification);
    }

    private Reply typeLists() {
        if (b.store().list("titleTypes").size() == 0) {
            for (String[] t : ProfileArea.DEFAULT_TITLES) {
                JsonObject rec = new JsonObject();
                rec.addProperty("id", b.store().nextId("TT"));
                rec.addProperty("name", t[1]);
                rec.addProperty("doctorType", Integer.parseInt(t[0]));
                b.store().list("titleTypes").add(rec);
            }
        }
        JsonArray titles = new JsonArray();
        for (JsonElement e : b.store().list("titleTypes")) {
            JsonObject t = e.getAsJsonObject();
            titles.add(option(DataStore.str(t, "id", ""), DataStore.str(t, "name", "")));
        }
        JsonArray types = new JsonArray();
        types.add(option("1", CertificationArea.GP));
        types.add(option("2", CertificationArea.SPECIALIST));
        JsonObject data = new JsonObject();
        data.add("doctorTypeList", types);
        data.add("titleTypeList", titles);
        return Reply.ok(data);
    }

    private Reply perfect(Request req, JsonObject account) throws ApiException {
        String realname = req.param("realname", "").trim();
        if (realname.isEmpty()) {
            throw new ApiException(Reply.BAD_REQUEST, "请填写真实姓名");
        }
        int type = CertificationArea.typeCode(req.param("doctorType"));
        if (type < 0) {
            throw new ApiException(Reply.BAD_REQUEST, "请选择医生类型");
        }
        String first = req.param("firstImage", "").trim();
        if (first.isEmpty()) {
            throw new ApiException(Reply.BAD_REQUEST, "请上传证件照片");
        }
        String hospitalId = req.param("hospitalId", "").trim();
        if (!hospitalId.isEmpty()) {
            // the hospital and skills as /doctor/editDoctor/ checks them; none chosen: left as they are
            CertificationArea.applyPicks(b, req, account);
            account.addProperty("hospitalId", hospitalId);
        }
        account.addProperty("realname", realname);
        account.addProperty("doctorType", type);
        for (String key : new String[]{"gender", "titleType", "description"}) {
            String v = req.param(key);
            if (v != null) {
                account.addProperty(key, v.trim());
            }
        }
        JsonArray images = new JsonArray();
        images.add(first);
        String second = req.param("secondImage", "").trim();
        if (!second.isEmpty()) {
            images.add(second);
        }
        account.add("certificateImages", images);
        if (DataStore.num(account, "isCertified", 0) != 2) {
            account.addProperty("isCertified", 1);
        }
        b.accounts().touch(account);
        return Reply.ok();
    }

    private static JsonObject qualification(JsonObject account) {
        JsonObject data = new JsonObject();
        for (String key : QUALIFICATION) {
            data.addProperty(key, DataStore.str(account, key, ""));
        }
        return data;
    }

    private Reply updateQualification(Request req, JsonObject account) {
        for (String key : QUALIFICATION) {
            account.addProperty(key, req.param(key, "").trim());
        }
        b.accounts().touch(account);
        return Reply.ok(qualification(account));
    }

    private static JsonObject option(String id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }
}
