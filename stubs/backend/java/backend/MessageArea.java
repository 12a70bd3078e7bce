// Stand-in for the app's server: the doctor's message centre (latest messages, marking one read).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages are records of the list "messages": {id, type, content, createTime, color, route,
 * isRead (0/1), _owner (account id; missing = every doctor)}.
 * /gpdoc/message/latest/ (session) answers {"unReadNum", "modelName", "message": newest first, at
 * most setting "latestMessageCount" (default 3)}. /push/updateTimedPushRecode/ (id) marks one read.
 */
public final class MessageArea implements Area {

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        router.secured("/gpdoc/message/latest", this::latest);
        router.secured("/push/updateTimedPushRecode", this::markRead);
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
                b.store().changed();
                return Reply.ok();
            }
        }
        throw new ApiException(Reply.NOT_FOUND, "消息不存在");
    }

    private List<JsonObject> visible(JsonObject account) {
        String self = DataStore.str(account, "id", "");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : b.store().list("messages")) {
            JsonObject m = e.getAsJsonObject();
            String owner = DataStore.str(m, "_owner", null);
            if (owner == null || owner.equals(self)) {
                out.add(m);
            }
        }
        return out;
    }
}
