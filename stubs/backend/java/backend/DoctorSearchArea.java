// Stand-in for the app's server: the older screens' doctor lists (specialists to sign or refer to, a specialist's GP contacts) and the signing template.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists of the older screens, paged by "page" (from 1; page size setting "doctorPageSize",
 * default 10), answering {"list"} with a top-level "hasnextpage" as those screens read it. The
 * team is the account's "_team" (see TeamArea). All need a session.
 * <ul>
 * <li>/search/sp/Doctors/ (page, multiReferralNum): certified specialists; multiReferralNum 1
 * lists those of my team, any other value the others (not me), each with signStatus 1 (my
 * cooperation application waits) or 0 and buttonText 已申请 / 申请合作.</li>
 * <li>/search/gp/Doctors/ (page): a specialist's contacts as groups {type, list}: type 1 the
 * doctors' assistant (setting "teamAssistant", first page only), type 2 the GPs of his team.</li>
 * <li>/doctor/gp/template/: the signing template {"template": {title, model}}, the "templates"
 * record with id "1" (the apply texts), title defaulting to 申请合作.</li>
 * </ul>
 */
public final class DoctorSearchArea implements Area {

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        router.secured("/search/sp/Doctors", this::specialists);
        router.secured("/search/gp/Doctors", this::contacts);
        router.secured("/doctor/gp/template", this::signTemplate);
    }

    private Reply specialists(Request req, JsonObject me) throws ApiException {
        boolean mine = req.intParam("multiReferralNum", 1) == 1;
        List<JsonObject> team = b.accounts().team(me);
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject a : mine ? team : b.accounts().all()) {
            if (DataStore.num(a, "doctorType", 0) == 2 && DataStore.num(a, "isCertified", 0) == 2
                    && !id(a).equals(id(me)) && (mine || !contains(team, a))) {
                all.add(a);
            }
        }
        int[] range = range(req, all.size());
        JsonArray list = new JsonArray();
        for (JsonObject a : all.subList(range[0], range[1])) {
            JsonObject v = view(a);
            int status = mine ? 2 : waiting(me, a) ? 1 : 0;
            v.addProperty("signStatus", status);
            v.addProperty("buttonText", status == 2 ? "已签约" : status == 1 ? "已申请" : "申请合作");
            list.add(v);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data).top("hasnextpage", range[1] < all.size());
    }

    private Reply contacts(Request req, JsonObject me) throws ApiException {
        List<JsonObject> gps = new ArrayList<JsonObject>();
        for (JsonObject a : b.accounts().team(me)) {
            if (DataStore.num(a, "doctorType", 0) == 1) {
                gps.add(a);
            }
        }
        int[] range = range(req, gps.size());
        JsonArray groups = new JsonArray();
        JsonElement assistant = b.store().settings().get("teamAssistant");
        if (range[0] == 0 && assistant != null && assistant.isJsonObject()) {
            JsonArray one = new JsonArray();
            one.add(assistant.getAsJsonObject().deepCopy());
            groups.add(group(1, one));
        }
        JsonArray list = new JsonArray();
        for (JsonObject a : gps.subList(range[0], range[1])) {
            list.add(view(a));
        }
        if (list.size() > 0) {
            groups.add(group(2, list));
        }
        JsonObject data = new JsonObject();
        data.add("list", groups);
        return Reply.ok(data).top("hasnextpage", range[1] < gps.size());
    }

    private Reply signTemplate(Request req, JsonObject me) {
        JsonObject t = b.store().find("templates", "id", "1");
        JsonObject template = new JsonObject();
        template.addProperty("title", t == null ? "申请合作" : DataStore.str(t, "title", "申请合作"));
        template.add("model", t != null && t.has("model") ? t.get("model").deepCopy() : new JsonArray());
        JsonObject data = new JsonObject();
        data.add("template", template);
        return Reply.ok(data);
    }

    private int[] range(Request req, int size) throws ApiException {
        int page = req.intParam("page", 1);
        if (page < 1) {
            throw new ApiException(Reply.BAD_REQUEST, "页码不正确");
        }
        int per = Math.max(1, b.store().settingInt("doctorPageSize", 10));
        int from = Math.min(size, (page - 1) * per);
        return new int[]{from, Math.min(size, from + per)};
    }

    private JsonObject view(JsonObject a) {
        JsonObject v = b.accounts().doctorView(a);
        v.addProperty("phone", DataStore.str(a, "username", ""));
        if (!v.has("special")) {
            v.addProperty("special", DataStore.str(a, "description", ""));
        }
        return v;
    }

    private boolean waiting(JsonObject from, JsonObject to) {
        for (JsonElement e : b.store().list("cooperationApplies")) {
            JsonObject a = e.getAsJsonObject();
            if (id(from).equals(DataStore.str(a, "_from", "")) && id(to).equals(DataStore.str(a, "_to", ""))
                    && DataStore.num(a, "status", TeamArea.WAITING) == TeamArea.WAITING) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(List<JsonObject> list, JsonObject a) {
        for (JsonObject x : list) {
            if (id(x).equals(id(a))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject group(int type, JsonArray list) {
        JsonObject g = new JsonObject();
        g.addProperty("type", type);
        g.add("list", list);
        return g;
    }

    private static String id(JsonObject a) {
        return DataStore.str(a, "id", "");
    }
}
