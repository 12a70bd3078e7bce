// Stand-in for the app's server: friend search, friend requests and their approval.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Friend requests are records of the list "friendApplies": {id, _from, _to (account ids), to (the
 * user type the sender gave), applyWay, relationShip ("apply" waiting, "on" accepted, "break"
 * refused), created, sessionId (set when accepted)}. A waiting request older than setting
 * "friendApplyTimeoutDays" (default 7) is reported as "timeout". Users are the doctor accounts;
 * patients are not served here.
 * <p>Endpoints (all need a session), answering the app's friend bean {id, relationShip, to, toId,
 * toPortrait, toRealname, toPhone, applyWay, sessionId} where the to* fields describe the other user:
 * /friend/apply/list/ answers the requests sent to me, newest first; /friend/apply/approval/ (id,
 * relationShip on|break) answers one I received; /search/friend/ (phone, userType) answers the user
 * without an id and with relationShip null, "friends", "yourself" or "apply" (mine waits);
 * /insert/friend/ (to, toId, applyWay) sends a request (a waiting one of mine is renewed).
 * Seed key (POST /__admin/seed): "friendApplies" [{from, to (mobiles), applyWay, relationShip, created}].
 */
public final class FriendArea implements Area {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        router.secured("/friend/apply/list", this::list);
        router.secured("/friend/apply/approval", this::approve);
        router.secured("/search/friend", this::search);
        router.secured("/insert/friend", this::add);
    }

    /** Adds the seeded friend requests; answers their ids. */
    static void seed(Backend b, JsonObject body, JsonObject out) throws ApiException {
        JsonArray ids = new JsonArray();
        for (JsonObject item : TeamArea.items(body, "friendApplies")) {
            JsonObject rec = new JsonObject();
            rec.addProperty("id", b.store().nextId("FA"));
            for (String key : new String[]{"from", "to"}) {
                JsonObject a = b.accounts().byMobile(DataStore.str(item, key, ""));
                if (a == null) {
                    throw new ApiException(Reply.BAD_REQUEST, "seed: no account " + item.get(key));
                }
                rec.add("_" + key, a.get("id"));
            }
            rec.addProperty("to", DataStore.str(item, "userType", "DOCTOR"));
            rec.addProperty("applyWay", DataStore.str(item, "applyWay", ""));
            rec.addProperty("relationShip", DataStore.str(item, "relationShip", "apply"));
            rec.addProperty("created", DataStore.str(item, "created", Accounts.now()));
            if ("on".equals(DataStore.str(rec, "relationShip", ""))) {
                rec.addProperty("sessionId", b.store().nextId("S"));
            }
            b.store().list("friendApplies").add(rec);
            ids.add(rec.get("id"));
        }
        out.add("friendApplies", ids);
    }

    private Reply list(Request req, JsonObject account) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject a : applies()) {
            if (id(account).equals(DataStore.str(a, "_to", ""))) {
                mine.add(a);
            }
        }
        Collections.sort(mine, (x, y) -> DataStore.str(y, "created", "").compareTo(DataStore.str(x, "created", "")));
        JsonArray out = new JsonArray();
        for (JsonObject a : mine) {
            JsonObject sender = b.accounts().byId(DataStore.str(a, "_from", ""));
            if (sender != null) {
                out.add(view(a, sender));
            }
        }
        return Reply.ok(out);
    }

    private Reply approve(Request req, JsonObject account) throws ApiException {
        String id = req.require("id");
        String ship = req.require("relationShip");
        if (!ship.equals("on") && !ship.equals("break")) {
            throw new ApiException(Reply.BAD_REQUEST, "处理结果不正确");
        }
        JsonObject a = b.store().find("friendApplies", "id", id);
        if (a == null || !id(account).equals(DataStore.str(a, "_to", ""))) {
            throw new ApiException(Reply.NOT_FOUND, "好友申请不存在");
        }
        String now = DataStore.str(a, "relationShip", "apply");
        if (now.equals("on") || now.equals("break")) {
            throw new ApiException(Reply.CONFLICT, "该申请已处理");
        }
        a.addProperty("relationShip", ship);
        if (ship.equals("on")) {
            a.addProperty("sessionId", b.store().nextId("S"));
        }
        JsonObject sender = b.accounts().byId(DataStore.str(a, "_from", ""));
        if (sender == null) {
            throw new ApiException(Reply.NOT_FOUND, "申请人不存在");
        }
        return Reply.ok(view(a, sender));
    }

    private Reply search(Request req, JsonObject account) throws ApiException {
        String phone = req.require("phone");
        JsonObject user = b.accounts().byMobile(phone);
        if (user == null) {
            throw new ApiException(Reply.NOT_FOUND, "未找到该用户");
        }
        JsonObject v = party(user, req.param("userType", "DOCTOR"));
        JsonObject friends = friendship(account, user);
        if (id(account).equals(id(user))) {
            v.addProperty("relationShip", "yourself");
        } else if (friends != null) {
            v.addProperty("relationShip", "friends");
            v.add("sessionId", friends.get("sessionId"));
        } else if (waiting(account, user) != null) {
            v.addProperty("relationShip", "apply");
        } else {
            v.add("relationShip", null);
        }
        return Reply.ok(v);
    }

    private Reply add(Request req, JsonObject account) throws ApiException {
        String toId = req.require("toId");
        JsonObject user = b.accounts().byId(toId);
        if (user == null) {
            user = b.store().find("accounts", "memberId", toId);
        }
        if (user == null) {
            throw new ApiException(Reply.NOT_FOUND, "未找到该用户");
        }
        if (id(account).equals(id(user))) {
            throw new ApiException(Reply.BAD_REQUEST, "不能添加自己为好友");
        }
        if (friendship(account, user) != null) {
            throw new ApiException(Reply.CONFLICT, "已是好友");
        }
        JsonObject a = waiting(account, user);
        if (a == null) {
            a = new JsonObject();
            a.addProperty("id", b.store().nextId("FA"));
            a.addProperty("_from", id(account));
            a.addProperty("_to", id(user));
            a.addProperty("relationShip", "apply");
            b.store().list("friendApplies").add(a);
        }
        a.addProperty("to", req.param("to", ""));
        a.addProperty("applyWay", req.param("applyWay", ""));
        a.addProperty("created", Accounts.now());
        JsonObject data = new JsonObject();
        data.add("id", a.get("id"));
        return Reply.ok(data);
    }

    /** The app's friend bean for a request, described from the receiver's side. */
    private JsonObject view(JsonObject apply, JsonObject sender) {
        JsonObject v = party(sender, "DOCTOR");
        v.add("id", apply.get("id"));
        String ship = DataStore.str(apply, "relationShip", "apply");
        v.addProperty("relationShip", ship.equals("apply") && expired(apply) ? "timeout" : ship);
        v.addProperty("applyWay", DataStore.str(apply, "applyWay", ""));
        v.add("sessionId", apply.has("sessionId") ? apply.get("sessionId") : null);
        return v;
    }

    private static JsonObject party(JsonObject user, String type) {
        JsonObject v = new JsonObject();
        v.addProperty("to", type);
        v.addProperty("toId", id(user));
        v.addProperty("toPortrait", DataStore.str(user, "portrait", ""));
        v.addProperty("toRealname", DataStore.str(user, "realname", ""));
        v.addProperty("toPhone", DataStore.str(user, "username", ""));
        return v;
    }

    private boolean expired(JsonObject apply) {
        int days = b.store().settingInt("friendApplyTimeoutDays", 7);
        try {
            Date created = new SimpleDateFormat(FORMAT).parse(DataStore.str(apply, "created", ""));
            return System.currentTimeMillis() - created.getTime() > days * 24L * 3600 * 1000;
        } catch (ParseException e) {
            return false;
        }
    }

    /** The accepted request between the two users, either way, or null. */
    private JsonObject friendship(JsonObject x, JsonObject y) {
        for (JsonObject a : applies()) {
            String from = DataStore.str(a, "_from", "");
            String to = DataStore.str(a, "_to", "");
            boolean pair = (from.equals(id(x)) && to.equals(id(y))) || (from.equals(id(y)) && to.equals(id(x)));
            if (pair && "on".equals(DataStore.str(a, "relationShip", ""))) {
                return a;
            }
        }
        return null;
    }

    /** My request to the user that still waits for an answer, or null. */
    private JsonObject waiting(JsonObject from, JsonObject to) {
        for (JsonObject a : applies()) {
            if (id(from).equals(DataStore.str(a, "_from", "")) && id(to).equals(DataStore.str(a, "_to", ""))
                    && "apply".equals(DataStore.str(a, "relationShip", ""))) {
                return a;
            }
        }
        return null;
    }

    private List<JsonObject> applies() {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : b.store().list("friendApplies")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static String id(JsonObject account) {
        return DataStore.str(account, "id", "");
    }
}
