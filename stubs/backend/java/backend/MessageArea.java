// Stand-in for the app's server: the doctor's message centre (latest messages, marking one read).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages are records of the list "messages": {id, type, content, createTime, color, route,
 * isRead (0/1), _owner (account id; missing = every doctor), _hiddenFor (ids of the doctors who
 * deleted a message sent to every doctor)}.
 * /gpdoc/message/latest/ (session) answers {"unReadNum", "modelName", "message": newest first, at
 * most setting "latestMessageCount" (default 3)}. /gpdoc/message/center/ (page from 1, page size
 * setting "messagePageSize", default 10) answers the same with one page and "hasnextpage".
 * /push/updateTimedPushRecode/ (id) marks one read. /push/deleteTimedPushRecode/ (id; 0 = all)
 * deletes the doctor's messages (one sent to every doctor is hidden for this doctor only).
 * The older message centre: /doctor/messagecenter/ (page) answers a page with each message's
 * "time" in ms and a top-level "hasnextpage"; /doctor/messagecenterupdate/ (ids comma-joined, type
 * 1 read | 2 delete); /member/clearnotification/ deletes all of the doctor's messages.
 */
public final class MessageArea implements Area {

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        router.secured("/gpdoc/message/latest", this::latest);
        router.secured("/push/updateTimedPushRecode", this::markRead);
        router.secured("/gpdoc/message/center", this::center);
        router.secured("/push/deleteTimedPushRecode", this::delete);
        router.secured("/doctor/messagecenter", this::olderCenter);
        router.secured("/doctor/messagecenterupdate", this::olderUpdate);
        router.secured("/member/clearnotification", (req, a) -> {
            hide(a, visible(a));
            return Reply.ok();
        });
    }

    /** The older message centre's page: data.message with "time" in ms, top-level hasnextpage. */
    private Reply olderCenter(Request req, JsonObject account) throws ApiException {
        Reply page = center(req, account);
        JsonObject data = (JsonObject) page.data;
        for (JsonElement e : data.getAsJsonArray("message")) {
            JsonObject m = e.getAsJsonObject();
            try {
                m.addProperty("time", String.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .parse(DataStore.str(m, "createTime", "")).getTime()));
            } catch (java.text.ParseException ex) {
                m.addProperty("time", "");
            }
        }
        return Reply.ok(data).top("hasnextpage", data.get("hasnextpage").getAsBoolean());
    }

    /** ids (comma-joined) with type 1: marked read; type 2: deleted. */
    private Reply olderUpdate(Request req, JsonObject account) throws ApiException {
        List<String> ids = java.util.Arrays.asList(req.require("ids").split(","));
        String type = req.require("type");
        List<JsonObject> targets = new ArrayList<JsonObject>();
        for (JsonObject m : visible(account)) {
            if (ids.contains(DataStore.str(m, "id", ""))) {
                targets.add(m);
            }
        }
        if (targets.isEmpty()) {
            throw new ApiException(Reply.NOT_FOUND, "消息不存在");
        }
        if ("1".equals(type)) {
            for (JsonObject m : targets) {
                m.addProperty("isRead", 1);
            }
        } else if ("2".equals(type)) {
            hide(account, targets);
        } else {
            throw new ApiException(Reply.BAD_REQUEST, "参数格式错误: type");
        }
        return Reply.ok();
    }

    private Reply center(Request req, JsonObject account) throws ApiException {
        int page = req.intParam("page", 1);
        if (page < 1) {
            throw new ApiException(Reply.BAD_REQUEST, "页码不正确");
        }
        int size = Math.max(1, b.store().settingInt("messagePageSize", 10));
        List<JsonObject> mine = visible(account);
        mine.sort((x, y) -> DataStore.str(y, "createTime", "").compareTo(DataStore.str(x, "createTime", "")));
        int unread = 0;
        for (JsonObject m : mine) {
            if (DataStore.num(m, "isRead", 0) == 0) {
                unread++;
            }
        }
        int from = Math.min(mine.size(), (page - 1) * size);
        int to = Math.min(mine.size(), from + size);
        JsonArray list = new JsonArray();
        for (JsonObject m : mine.subList(from, to)) {
            list.add(DataStore.publicView(m));
        }
        JsonObject data = new JsonObject();
        data.addProperty("unReadNum", unread);
        data.addProperty("modelName", b.store().setting("messageModelName", "消息中心"));
        data.add("message", list);
        data.addProperty("hasnextpage", to < mine.size());
        return Reply.ok(data);
    }

    private Reply delete(Request req, JsonObject account) throws ApiException {
        String id = req.require("id");
        List<JsonObject> targets = new ArrayList<JsonObject>();
        for (JsonObject m : visible(account)) {
            if (id.equals("0") || id.equals(DataStore.str(m, "id", null))) {
                targets.add(m);
            }
        }
        if (targets.isEmpty() && !id.equals("0")) {
            throw new ApiException(Reply.NOT_FOUND, "消息不存在");
        }
        hide(account, targets);
        JsonObject data = new JsonObject();
        data.addProperty("deleted", targets.size());
        return Reply.ok(data);
    }

    private Reply latest(Request req, JsonObject account) {
        List<JsonObject> mine = visible(account);
        mine.sort((x, y) -> DataStore.str(y, "createTime", "").compareTo(DataStore.str(x, "createTime", "")));
        int unread = 0;
        for (JsonObject m : mine) {
            if (DataStore.num(m, "isRead", 0) == 0) {
                unread++;
            }
        }
        int limit = Math.max(0, b.store().settingInt("latestMessageCount", 3));
        JsonArray list = new JsonArray();
        for (JsonObject m : mine.subList(0, Math.min(limit, mine.size()))) {
            list.add(DataStore.publicView(m));
        }
        JsonObject data = new JsonObject();
        data.addProperty("unReadNum", unread);
        data.addProperty("modelName", b.store().setting("messageModelName", "消息中心"));
        data.add("message", list);
        return Reply.ok(data);
    }

    private Reply markRead(Request req, JsonObject account) throws ApiException {
        String id = req.require("id");
        for (JsonObject m : visible(account)) {
            if (id.equals(DataStore.str(m, "id", null))) {
                m.addProperty("isRead", 1);
                return Reply.ok();
            }
        }
        throw new ApiException(Reply.NOT_FOUND, "消息不存在");
    }

    /** Deletes the doctor's messages; one sent to every doctor is hidden for this doctor only. */
    private void hide(JsonObject account, List<JsonObject> targets) {
        for (JsonObject m : targets) {
            if (DataStore.str(m, "_owner", null) == null) {
                JsonArray hidden = m.has("_hiddenFor") ? m.getAsJsonArray("_hiddenFor") : new JsonArray();
                hidden.add(account.get("id"));
                m.add("_hiddenFor", hidden);
            } else {
                b.store().list("messages").remove(m);
            }
        }
    }

    private List<JsonObject> visible(JsonObject account) {
        String self = DataStore.str(account, "id", "");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : b.store().list("messages")) {
            JsonObject m = e.getAsJsonObject();
            String owner = DataStore.str(m, "_owner", null);
            JsonElement hidden = m.get("_hiddenFor");
            boolean hiddenForMe = hidden != null && hidden.isJsonArray() && hidden.getAsJsonArray().contains(account.get("id"));
            if ((owner == null || owner.equals(self)) && !hiddenForMe) {
                out.add(m);
            }
        }
        return out;
    }
}
