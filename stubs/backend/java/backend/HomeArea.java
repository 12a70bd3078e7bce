// Stand-in for the app's server: GP and specialist home data and the home banners.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * /gpHomePage/showAgr/ and /spHomePage/showAgr/ (session) answer {"JSONHome": {"officeMap":
 * {"title", "list": tools}, "docs": {"title", "moreButton", "list": doctors}}}; a section is left
 * out when it has nothing. Tools are records of the list "tools" ({home: "gp"|"sp"|"all", name,
 * img_url, mobilerouter, sort}). Doctors are the account's team, or else the other certified
 * doctors of the other kind (specialists on the GP home, GPs on the specialist home); at most
 * setting "homeDoctorCount" (default 4) are listed and moreButton says whether there are more.
 * /homePage/doctorEnd/image (type) answers {"imageList": banners of place "home"}.
 */
public final class HomeArea implements Area {

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        router.secured("/gpHomePage/showAgr", (req, account) -> home(account, "gp", 2));
        router.secured("/spHomePage/showAgr", (req, account) -> home(account, "sp", 1));
        router.open("/homePage/doctorEnd/image", this::banners);
    }

    private Reply home(JsonObject account, String kind, int otherType) {
        JsonObject home = new JsonObject();
        JsonArray tools = tools(kind);
        if (tools.size() > 0) {
            JsonObject officeMap = new JsonObject();
            officeMap.addProperty("title", b.store().setting(kind + "ToolsTitle", "诊所工具"));
            officeMap.add("list", tools);
            home.add("officeMap", officeMap);
        }
        List<JsonObject> doctors = doctors(account, otherType);
        if (!doctors.isEmpty()) {
            int limit = Math.max(1, b.store().settingInt("homeDoctorCount", 4));
            JsonArray list = new JsonArray();
            for (JsonObject d : doctors.subList(0, Math.min(limit, doctors.size()))) {
                list.add(b.accounts().doctorView(d));
            }
            JsonObject docs = new JsonObject();
            docs.addProperty("title", b.store().setting(kind + "DocsTitle", otherType == 2 ? "合作专家" : "合作医生"));
            docs.addProperty("moreButton", doctors.size() > limit);
            docs.add("list", list);
            home.add("docs", docs);
        }
        JsonObject data = new JsonObject();
        data.add("JSONHome", home);
        return Reply.ok(data);
    }

    private JsonArray tools(String kind) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : b.store().list("tools")) {
            JsonObject t = e.getAsJsonObject();
            String home = DataStore.str(t, "home", "all");
            if (home.equals(kind) || home.equals("all")) {
                found.add(t);
            }
        }
        Collections.sort(found, Comparator.comparingInt(t -> DataStore.num(t, "sort", 0)));
        JsonArray out = new JsonArray();
        for (JsonObject t : found) {
            JsonObject v = DataStore.publicView(t);
            v.remove("home");
            out.add(v);
        }
        return out;
    }

    private List<JsonObject> doctors(JsonObject account, int otherType) {
        List<JsonObject> team = b.accounts().team(account);
        if (!team.isEmpty()) {
            return team;
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        String self = DataStore.str(account, "id", "");
        for (JsonObject a : b.accounts().all()) {
            if (!self.equals(DataStore.str(a, "id", ""))
                    && DataStore.num(a, "doctorType", 0) == otherType
                    && DataStore.num(a, "isCertified", 0) == 2) {
                out.add(a);
            }
        }
        return out;
    }

    private Reply banners(Request req) throws ApiException {
        int type = req.intParam("type", 1);
        JsonArray list = new JsonArray();
        for (JsonObject banner : Banners.list(b.store(), "home", type)) {
            list.add(banner);
        }
        JsonObject data = new JsonObject();
        data.add("imageList", list);
        return Reply.ok(data);
    }
}
