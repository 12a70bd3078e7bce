// Stand-in for the app's server: the community's collaborative projects and discussion topics.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Posts are records in "topics": {id, type (1 collaborative project, 2 discussion topic), title,
 * _author (account id), created (ms), startDate/endDate ("yyyy-MM-dd", projects), label: [texts],
 * contentImg: [urls], replyCount, topTime (ms when the author put it on top, 0 = never)}.
 * Applications to join a project are records in "topicApplies": {id, topicid, _applicant, status
 * (0 waiting, 1 accepted, 2 refused), created}.
 * <p>Endpoints (all need a session):
 * <ul>
 * <li>/forum/topic/query/ (type, page, pagesize) pages the posts of a type, topped first (latest
 * top first), then newest first. Each post is seen by the asking doctor with a status: 0 his own
 * post ("置顶", with auditCount = waiting applications); for projects of others 1 not started,
 * 2 ended, 3 open to apply ("申请加入"), 4 application waiting ("审核中"), 5 joined ("已加入");
 * discussion topics of others have status -1 and no status name. Members and authors may reply
 * (jump, replyRouter), others get homeTost. Routes: detailRouter (the post's page), checkRouter
 * (the author's review page), doctorDetailRouter.</li>
 * <li>/forum/topic/top/ (topicid) puts the doctor's own post on top.</li>
 * <li>/forum/check/applyFor/ (topicid, status 0) applies to join a running project of another
 * doctor.</li>
 * <li>/forum/check/auditCount/ (topicid) answers {"count"}: the waiting applications of the
 * doctor's own post (0 for others' posts).</li>
 * </ul>
 * Seed keys (POST /__admin/seed): "topics" [{id?, type, title, author (mobile), created
 * ("yyyy-MM-dd HH:mm" or ms), startDate, endDate, label, contentImg, replyCount}], "topicApplies"
 * [{topicid, applicant (mobile), status}]. Setting "communityPage" (default
 * BASE/ant/ptm.html#/topicdetail?id=) is the address of a post's page.
 */
public final class CommunityArea implements Area {

    static final int PROJECT = 1;
    static final int WAITING = 0;
    static final int ACCEPTED = 1;

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        router.secured("/forum/topic/query", this::query);
        router.secured("/forum/topic/top", this::top);
        router.secured("/forum/check/applyFor", this::apply);
        router.secured("/forum/check/auditCount", this::auditCount);
    }

    /** Adds the seed body's "topics" and "topicApplies"; answers their ids. */
    static void seed(Backend b, JsonObject body, JsonObject out) throws ApiException {
        JsonArray topics = new JsonArray();
        for (JsonObject t : items(body, "topics")) {
            JsonObject rec = t.deepCopy();
            rec.remove("author");
            rec.add("_author", owner(b, t, "author"));
            if (!rec.has("id")) {
                rec.addProperty("id", b.store().nextId("TP"));
            }
            rec.addProperty("created", millis(DataStore.str(t, "created", null)));
            if (!rec.has("topTime")) {
                rec.addProperty("topTime", 0);
            }
            b.store().list("topics").add(rec);
            topics.add(rec.get("id"));
        }
        out.add("topics", topics);
        JsonArray applies = new JsonArray();
        for (JsonObject a : items(body, "topicApplies")) {
            JsonObject rec = new JsonObject();
            rec.addProperty("id", b.store().nextId("TA"));
            rec.addProperty("topicid", DataStore.str(a, "topicid", ""));
            rec.add("_applicant", owner(b, a, "applicant"));
            rec.addProperty("status", DataStore.num(a, "status", WAITING));
            rec.addProperty("created", System.currentTimeMillis());
            b.store().list("topicApplies").add(rec);
            applies.add(rec.get("id"));
        }
        out.add("topicApplies", applies);
    }

    private Reply query(Request req, JsonObject account) throws ApiException {
        int type = req.intParam("type", PROJECT);
        List<JsonObject> posts = new ArrayList<JsonObject>();
        for (JsonElement e : b.store().list("topics")) {
            if (DataStore.num(e.getAsJsonObject(), "type", 0) == type) {
                posts.add(e.getAsJsonObject());
            }
        }
        posts.sort((x, y) -> {
            int byTop = Long.compare(number(y, "topTime"), number(x, "topTime"));
            return byTop != 0 ? byTop : Long.compare(number(y, "created"), number(x, "created"));
        });
        List<JsonObject> views = new ArrayList<JsonObject>();
        for (JsonObject p : posts) {
            views.add(view(req, p, account));
        }
        return Reply.page(req, views);
    }

    private JsonObject view(Request req, JsonObject post, JsonObject viewer) {
        String id = DataStore.str(post, "id", "");
        JsonObject author = b.accounts().byId(DataStore.str(post, "_author", ""));
        boolean mine = DataStore.str(viewer, "id", "").equals(DataStore.str(post, "_author", null));
        boolean project = DataStore.num(post, "type", 0) == PROJECT;
        int status;
        String statusName;
        JsonObject apply = project ? application(id, viewer) : null;
        if (mine) {
            status = 0;
            statusName = "置顶";
        } else if (!project) {
            status = -1;
            statusName = "";
        } else if (today().compareTo(DataStore.str(post, "startDate", "")) < 0) {
            status = 1;
            statusName = "未开始";
        } else if (today().compareTo(DataStore.str(post, "endDate", "9999-12-31")) > 0) {
            status = 2;
            statusName = "已结束";
        } else if (apply != null && DataStore.num(apply, "status", WAITING) == ACCEPTED) {
            status = 5;
            statusName = "已加入";
        } else if (apply != null) {
            status = 4;
            statusName = "审核中";
        } else {
            status = 3;
            statusName = "申请加入";
        }
        boolean member = mine || !project || (apply != null && DataStore.num(apply, "status", WAITING) == ACCEPTED);
        String page = b.store().setting("communityPage", req.baseUrl() + "/ant/ptm.html#/topicdetail?id=") + id;
        String title = DataStore.str(post, "title", "");

        JsonObject v = new JsonObject();
        v.addProperty("id", id);
        v.addProperty("title", title);
        v.addProperty("portrait", DataStore.str(author, "portrait", ""));
        v.addProperty("releaseName", DataStore.str(author, "realname", ""));
        v.addProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(number(post, "created"))));
        v.addProperty("startDate", DataStore.str(post, "startDate", ""));
        v.addProperty("endDate", DataStore.str(post, "endDate", ""));
        v.addProperty("status", status);
        v.addProperty("statusName", statusName);
        v.addProperty("auditCount", mine ? waiting(id) : 0);
        v.addProperty("replyCount", DataStore.num(post, "replyCount", 0));
        v.add("contentImg", array(post, "contentImg"));
        v.add("label", array(post, "label"));
        v.addProperty("detailRouter", "router://communityWebview?topicid=" + id + "&url=" + encode(page)
                + "&shareTitle=" + encode(title) + "&shareUrl=" + encode(page));
        v.addProperty("checkRouter", mine ? "router://communityWebview?topicid=" + id + "&url="
                + encode(page + "&audit=1") : "");
        v.addProperty("replyRouter", "router://communityWebview?topicid=" + id + "&url=" + encode(page + "&reply=1"));
        v.addProperty("doctorDetailRouter", author == null ? "" : "router://doctorDetails?doctorId=" + DataStore.str(author, "id", ""));
        v.addProperty("jump", member);
        v.addProperty("homeTost", member ? "" : "加入课题后才能参与讨论");
        v.addProperty("shareTitle", title);
        v.addProperty("shareContent", DataStore.str(author, "realname", "") + "发布于医生社区");
        v.addProperty("shareIcon", DataStore.str(author, "portrait", ""));
        v.addProperty("shareUrl", page);
        return v;
    }

    private Reply top(Request req, JsonObject account) throws ApiException {
        JsonObject post = post(req);
        if (!DataStore.str(account, "id", "").equals(DataStore.str(post, "_author", null))) {
            throw new ApiException(Reply.BAD_REQUEST, "只能置顶自己发布的内容");
        }
        post.addProperty("topTime", Math.max(System.currentTimeMillis(), maxTopTime() + 1));
        return Reply.ok();
    }

    private Reply apply(Request req, JsonObject account) throws ApiException {
        JsonObject post = post(req);
        String id = DataStore.str(post, "id", "");
        if (DataStore.num(post, "type", 0) != PROJECT) {
            throw new ApiException(Reply.BAD_REQUEST, "话题无需申请");
        }
        if (DataStore.str(account, "id", "").equals(DataStore.str(post, "_author", null))) {
            throw new ApiException(Reply.BAD_REQUEST, "不能申请加入自己的课题");
        }
        if (today().compareTo(DataStore.str(post, "startDate", "")) < 0) {
            throw new ApiException(Reply.BAD_REQUEST, "课题未开始");
        }
        if (today().compareTo(DataStore.str(post, "endDate", "9999-12-31")) > 0) {
            throw new ApiException(Reply.BAD_REQUEST, "课题已结束");
        }
        JsonObject apply = application(id, account);
        if (apply != null) {
            throw new ApiException(Reply.CONFLICT,
                    DataStore.num(apply, "status", WAITING) == ACCEPTED ? "您已加入该课题" : "您已申请，请等待审核");
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("id", b.store().nextId("TA"));
        rec.addProperty("topicid", id);
        rec.add("_applicant", account.get("id"));
        rec.addProperty("status", WAITING);
        rec.addProperty("created", System.currentTimeMillis());
        b.store().list("topicApplies").add(rec);
        return Reply.ok();
    }

    private Reply auditCount(Request req, JsonObject account) throws ApiException {
        JsonObject post = post(req);
        boolean mine = DataStore.str(account, "id", "").equals(DataStore.str(post, "_author", null));
        JsonObject data = new JsonObject();
        data.addProperty("count", mine ? waiting(DataStore.str(post, "id", "")) : 0);
        return Reply.ok(data);
    }

    private JsonObject post(Request req) throws ApiException {
        JsonObject post = b.store().find("topics", "id", req.require("topicid"));
        if (post == null) {
            throw new ApiException(Reply.NOT_FOUND, "内容不存在或已删除");
        }
        return post;
    }

    /** The viewer's live (waiting or accepted) application to the project, or null. */
    private JsonObject application(String topicId, JsonObject viewer) {
        String me = DataStore.str(viewer, "id", "");
        for (JsonElement e : b.store().list("topicApplies")) {
            JsonObject a = e.getAsJsonObject();
            int status = DataStore.num(a, "status", WAITING);
            if (topicId.equals(DataStore.str(a, "topicid", null)) && me.equals(DataStore.str(a, "_applicant", null))
                    && (status == WAITING || status == ACCEPTED)) {
                return a;
            }
        }
        return null;
    }

    private int waiting(String topicId) {
        int n = 0;
        for (JsonElement e : b.store().list("topicApplies")) {
            JsonObject a = e.getAsJsonObject();
            if (topicId.equals(DataStore.str(a, "topicid", null)) && DataStore.num(a, "status", WAITING) == WAITING) {
                n++;
            }
        }
        return n;
    }

    private long maxTopTime() {
        long max = 0;
        for (JsonElement e : b.store().list("topics")) {
            max = Math.max(max, number(e.getAsJsonObject(), "topTime"));
        }
        return max;
    }

    private static JsonElement owner(Backend b, JsonObject rec, String key) throws ApiException {
        JsonObject a = b.accounts().byMobile(DataStore.str(rec, key, ""));
        if (a == null) {
            throw new ApiException(Reply.BAD_REQUEST, "seed: no account " + rec.get(key));
        }
        return a.get("id");
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }

    private static long number(JsonObject o, String key) {
        try {
            return Long.parseLong(DataStore.str(o, key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Milliseconds of "yyyy-MM-dd HH:mm" or of a number of ms; now when absent. */
    private static long millis(String text) throws ApiException {
        if (text == null || text.trim().isEmpty()) {
            return System.currentTimeMillis();
        }
        if (text.trim().matches("\\d+")) {
            return Long.parseLong(text.trim());
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text.trim()).getTime();
        } catch (ParseException e) {
            throw new ApiException(Reply.BAD_REQUEST, "seed: bad time " + text);
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<JsonObject> items(JsonObject body, String name) throws ApiException {
        List<JsonObject> out = new ArrayList<JsonObject>();
        JsonElement e = body.get(name);
        if (e == null || e.isJsonNull()) {
            return out;
        }
        if (!e.isJsonArray()) {
            throw new ApiException(Reply.BAD_REQUEST, "seed: " + name + " must be a list");
        }
        for (JsonElement x : e.getAsJsonArray()) {
            out.add(x.getAsJsonObject());
        }
        return out;
    }
}
