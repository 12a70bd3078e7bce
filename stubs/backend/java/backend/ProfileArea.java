// Stand-in for the app's server: profile title choices and the doctor's services.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Endpoints of the personal centre, all needing a session:
 * <ul>
 * <li>/doctor/doctorTypeTitleType/ answers {"titleTypeList": names, "TitleType": [{id, name}]}: the
 * titles of the list "titleTypes" ({id, name, doctorType: 0 or absent any, 1 GP, 2 specialist};
 * the list ReferralArea's /doctor/titleType/ reads) for the doctor's type; when the list is empty
 * the usual titles are stored first.</li>
 * <li>/doctor/agreements/ (status: 1 switched on, 0 off, 2 all) answers {"agreementList"}: the
 * services of the list "services" ({id, name, icon, defaultPrice, defaultDesc, link, sort,
 * _enabled: ids of the doctors who offer it}) with "enabled" for this doctor and "earnings", the
 * doctor's income from it (walletRecords with that serviceId) as HTML, or "" when none.</li>
 * <li>/doctor/updateStatus/ (serviceId, enabled=true|false) switches a service on or off for the
 * doctor.</li>
 * </ul>
 */
public final class ProfileArea implements Area {

    static final String[][] DEFAULT_TITLES = {{"0", "医师"}, {"0", "主治医师"}, {"0", "副主任医师"}, {"0", "主任医师"},
            {"1", "乡村医生"}, {"1", "全科医师"}};

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        router.secured("/doctor/doctorTypeTitleType", this::titleTypes);
        router.secured("/doctor/agreements", this::services);
        router.secured("/doctor/updateStatus", this::updateService);
    }

    /** Seeds "services" ({..., "enabledBy": [mobiles]}); "titleTypes" are seeded as a plain list. */
    static void seed(Backend b, JsonObject body, JsonObject out) throws ApiException {
        JsonArray services = new JsonArray();
        for (JsonObject s : TeamArea.items(body, "services")) {
            JsonObject rec = s.deepCopy();
            JsonArray enabled = new JsonArray();
            JsonElement by = rec.remove("enabledBy");
            if (by != null && by.isJsonArray()) {
                for (JsonElement m : by.getAsJsonArray()) {
                    JsonObject doctor = b.accounts().byMobile(m.getAsString());
                    if (doctor == null) {
                        throw new ApiException(Reply.BAD_REQUEST, "seed: no account " + m);
                    }
                    enabled.add(doctor.get("id"));
                }
            }
            rec.add("_enabled", enabled);
            if (!rec.has("id")) {
                rec.addProperty("id", b.store().nextId("SV"));
            }
            b.store().list("services").add(rec);
            services.add(rec.get("id"));
        }
        out.add("services", services);
    }

    private Reply titleTypes(Request req, JsonObject account) {
        if (b.store().list("titleTypes").size() == 0) {
            for (String[] t : DEFAULT_TITLES) {
                JsonObject rec = new JsonObject();
                rec.addProperty("id", b.store().nextId("TT"));
                rec.addProperty("name", t[1]);
                rec.addProperty("doctorType", Integer.parseInt(t[0]));
                b.store().list("titleTypes").add(rec);
            }
        }
        int type = DataStore.num(account, "doctorType", 0);
        JsonArray names = new JsonArray();
        JsonArray titles = new JsonArray();
        for (JsonElement e : b.store().list("titleTypes")) {
            JsonObject t = e.getAsJsonObject();
            int forType = DataStore.num(t, "doctorType", 0);
            if (forType == 0 || forType == type) {
                names.add(DataStore.str(t, "name", ""));
                JsonObject v = new JsonObject();
                v.add("id", t.get("id"));
                v.add("name", t.get("name"));
                titles.add(v);
            }
        }
        JsonObject data = new JsonObject();
        data.add("titleTypeList", names);
        data.add("TitleType", titles);
        return Reply.ok(data);
    }

    private Reply services(Request req, JsonObject account) throws ApiException {
        int status = req.intParam("status", 2);
        if (status < 0 || status > 2) {
            throw new ApiException(Reply.BAD_REQUEST, "参数格式错误: status");
        }
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonElement e : b.store().list("services")) {
            all.add(e.getAsJsonObject());
        }
        all.sort((x, y) -> Integer.compare(DataStore.num(x, "sort", 0), DataStore.num(y, "sort", 0)));
        JsonArray list = new JsonArray();
        for (JsonObject s : all) {
            boolean on = enabled(s, account);
            if (status == 2 || (status == 1) == on) {
                JsonObject v = DataStore.publicView(s);
                v.addProperty("enabled", on);
                v.addProperty("earnings", earnings(s, account));
                list.add(v);
            }
        }
        JsonObject data = new JsonObject();
        data.add("agreementList", list);
        return Reply.ok(data);
    }

    private Reply updateService(Request req, JsonObject account) throws ApiException {
        String id = req.require("serviceId");
        String v = req.require("enabled");
        if (!v.equalsIgnoreCase("true") && !v.equalsIgnoreCase("false")) {
            throw new ApiException(Reply.BAD_REQUEST, "参数格式错误: enabled");
        }
        JsonObject service = b.store().find("services", "id", id);
        if (service == null) {
            throw new ApiException(Reply.NOT_FOUND, "服务不存在");
        }
        JsonArray ids = service.has("_enabled") && service.get("_enabled").isJsonArray()
                ? service.getAsJsonArray("_enabled") : new JsonArray();
        service.add("_enabled", ids);
        ids.remove(account.get("id"));
        if (Boolean.parseBoolean(v.toLowerCase())) {
            ids.add(account.get("id"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("enabled", Boolean.parseBoolean(v.toLowerCase()));
        return Reply.ok(data);
    }

    private static boolean enabled(JsonObject service, JsonObject account) {
        JsonElement ids = service.get("_enabled");
        return ids != null && ids.isJsonArray() && ids.getAsJsonArray().contains(account.get("id"));
    }

    private String earnings(JsonObject service, JsonObject account) {
        String self = DataStore.str(account, "id", "");
        String id = DataStore.str(service, "id", "");
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : b.store().list("walletRecords")) {
            JsonObject r = e.getAsJsonObject();
            if (self.equals(DataStore.str(r, "_owner", null)) && id.equals(DataStore.str(r, "serviceId", null))) {
                try {
                    sum = sum.add(new BigDecimal(DataStore.str(r, "price", "0").trim()));
                } catch (NumberFormatException ignored) {
                    // a record without a number adds nothing
                }
            }
        }
        return sum.signum() == 0 ? "" : "已收入<font color='#BE3468'>" + sum.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString() + "</font>元";
    }
}
