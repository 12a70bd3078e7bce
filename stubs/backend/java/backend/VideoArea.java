// Stand-in for the app's server: teaching videos, their watch-time and share statistics.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Videos are records of the list "videos" {id, title, speaker, duration, img, recommend, shareUrl,
 * urlHigh, urlSuper, articalRouter, questionaireId, watchCount, shareCount}. Endpoints (session):
 * <ul>
 * <li>/video/list/ (page, pagesize): the videos, newest first, one page with the pager.</li>
 * <li>/video/detail/ (videoId): {video, videoInfoBeans (other videos, at most setting
 * "videoRecommendCount", default 4), hasActivity, questionaireId, questionStatus (0 none, 1 not
 * answered, 2 answered: a record of "questionnaireAnswers" {questionaireId, _account}),
 * articalRouter}.</li>
 * <li>/share/data/ (videoId, type: the share target): a record in "videoShares"; shareCount goes
 * up.</li>
 * <li>POST /__admin/seedVideos (open) {"videos": [...]} adds videos; answers their ids.</li>
 * </ul>
 */
public final class VideoArea implements Area {

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        router.secured("/video/list", (req, account) -> Reply.page(req, views(all())));
        router.secured("/video/detail", this::detail);
        router.secured("/share/data", this::shared);
        router.open("/__admin/seedVideos", this::seed);
    }

    private List<JsonObject> all() {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : b.store().list("videos")) {
            out.add(0, e.getAsJsonObject());
        }
        return out;
    }

    private static List<JsonObject> views(List<JsonObject> videos) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject v : videos) {
            out.add(DataStore.publicView(v));
        }
        return out;
    }

    private JsonObject video(Request req) throws ApiException {
        JsonObject v = b.store().find("videos", "id", req.require("videoId"));
        if (v == null) {
            throw new ApiException(Reply.NOT_FOUND, "视频不存在");
        }
        return v;
    }

    private Reply detail(Request req, JsonObject account) throws ApiException {
        JsonObject v = video(req);
        JsonArray others = new JsonArray();
        int limit = Math.max(0, b.store().settingInt("videoRecommendCount", 4));
        for (JsonObject o : all()) {
            if (others.size() < limit && !DataStore.str(o, "id", "").equals(DataStore.str(v, "id", ""))) {
                others.add(DataStore.publicView(o));
            }
        }
        String questionaire = DataStore.str(v, "questionaireId", "");
        int status = 0;
        if (!questionaire.isEmpty()) {
            status = 1;
            for (JsonElement e : b.store().list("questionnaireAnswers")) {
                JsonObject a = e.getAsJsonObject();
                if (questionaire.equals(DataStore.str(a, "questionaireId", null))
                        && DataStore.str(account, "id", "").equals(DataStore.str(a, "_account", null))) {
                    status = 2;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("video", DataStore.publicView(v));
        data.add("videoInfoBeans", others);
        data.addProperty("hasActivity", !questionaire.isEmpty());
        data.addProperty("questionaireId", questionaire);
        data.addProperty("questionStatus", status);
        data.addProperty("articalRouter", DataStore.str(v, "articalRouter", ""));
        return Reply.ok(data);
    }

    private Reply shared(Request req, JsonObject account) throws ApiException {
        JsonObject v = video(req);
        JsonObject s = new JsonObject();
        s.add("videoId", v.get("id"));
        s.addProperty("type", req.require("type"));
        s.addProperty("created", Accounts.now());
        s.add("_account", account.get("id"));
        b.store().list("videoShares").add(s);
        v.addProperty("shareCount", DataStore.num(v, "shareCount", 0) + 1);
        return Reply.ok();
    }

    private Reply seed(Request req) throws ApiException {
        JsonObject body = req.json();
        JsonArray ids = new JsonArray();
        JsonElement list = body.get("videos");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                if (!e.isJsonObject()) {
                    throw new ApiException(Reply.BAD_REQUEST, "seedVideos: videos items must be objects");
                }
                JsonObject v = e.getAsJsonObject().deepCopy();
                if (!v.has("id")) {
                    v.addProperty("id", b.store().nextId("V"));
                }
                b.store().list("videos").add(v);
                ids.add(v.get("id"));
            }
        }
        JsonObject data = new JsonObject();
        data.add("videos", ids);
        return Reply.ok(data);
    }
}
