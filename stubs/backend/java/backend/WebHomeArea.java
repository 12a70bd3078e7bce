// Stand-in for the app's server: what the web home and the certification page ask for besides the member info.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * /doctor/refuse/reasons/show/ (session) answers the reasons the doctor's certification was
 * refused: the account's "refuseReasons" list of texts, or [] once the doctor is certified
 * (isCertified 2). /record/data/ (session; videoId, startTime, time, type) stores one
 * watched-video record {id, videoId, startTime, time, type, created, _owner} in the list
 * "videoWatch" and answers its id; startTime and time must be whole numbers, time above 0.
 */
public final class WebHomeArea implements Area {

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        router.secured("/doctor/refuse/reasons/show", this::refuseReasons);
        router.secured("/record/data", this::watchRecord);
    }

    private Reply refuseReasons(Request req, JsonObject account) {
        JsonArray reasons = new JsonArray();
        JsonElement stored = account.get("refuseReasons");
        if (DataStore.num(account, "isCertified", 0) != 2 && stored != null && stored.isJsonArray()) {
            for (JsonElement e : stored.getAsJsonArray()) {
                if (e.isJsonPrimitive() && !e.getAsString().trim().isEmpty()) {
                    reasons.add(e.getAsString().trim());
                }
            }
        }
        return Reply.ok(reasons);
    }

    private Reply watchRecord(Request req, JsonObject account) throws ApiException {
        String videoId = req.require("videoId");
        long startTime = longParam(req, "startTime");
        long time = longParam(req, "time");
        if (time <= 0) {
            throw new ApiException(Reply.BAD_REQUEST, "观看时长必须大于0");
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("id", b.store().nextId("V"));
        rec.addProperty("videoId", videoId);
        rec.addProperty("startTime", startTime);
        rec.addProperty("time", time);
        rec.addProperty("type", req.param("type", "app"));
        rec.addProperty("created", Accounts.now());
        rec.add("_owner", account.get("id"));
        b.store().list("videoWatch").add(rec);
        JsonObject data = new JsonObject();
        data.add("id", rec.get("id"));
        return Reply.ok(data);
    }

    private static long longParam(Request req, String name) throws ApiException {
        String v = req.require(name);
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw new ApiException(Reply.BAD_REQUEST, "参数格式错误: " + name);
        }
    }
}
