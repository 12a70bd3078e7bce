// Stand-in for the app's server: the assistant's conversation list and the unread-message count.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Endpoints of the main screens, all needing a session:
 * <ul>
 * <li>/doctor/sp/msglist/ (page, from 1; page size setting "assistantPageSize", default 10)
 * answers {"msglist": [...], "hasnextpage": bool} (the flag also at the top level): the doctor's conversations, newest "created"
 * first. Conversations are records of the list "assistantMessages" ({toUser, toUserName,
 * portrait, title, titleColor, content, created, unReadNum, userType, inServe}, seeded with
 * "mobile" = the owning doctor).</li>
 * <li>/doctor/message/unread/ answers {"unReadNum"}: the doctor's unread records of the list
 * "messages" (the same messages as /gpdoc/message/latest/).</li>
 * </ul>
 */
public final class AssistantArea implements Area {

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        router.secured("/doctor/sp/msglist", this::messageList);
        router.secured("/doctor/message/unread", this::unread);
    }

    private Reply messageList(Request req, JsonObject account) throws ApiException {
        int page = req.intParam("page", 1);
        if (page < 1) {
            throw new ApiException(Reply.BAD_REQUEST, "页码不正确");
        }
        int size = Math.max(1, b.store().settingInt("assistantPageSize", 10));
        String self = DataStore.str(account, "id", "");
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonElement e : b.store().list("assistantMessages")) {
            JsonObject m = e.getAsJsonObject();
            if (self.equals(DataStore.str(m, "_owner", null))) {
                mine.add(m);
            }
        }
        mine.sort((x, y) -> DataStore.str(y, "created", "").compareTo(DataStore.str(x, "created", "")));
        int from = Math.min(mine.size(), (page - 1) * size);
        int to = Math.min(mine.size(), from + size);
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (JsonObject m : mine.subList(from, to)) {
            list.add(DataStore.publicView(m));
        }
        JsonObject data = new JsonObject();
        data.add("msglist", list);
        data.addProperty("hasnextpage", to < mine.size());
        // the older message tab reads the flag at the top level of the answer
        return Reply.ok(data).top("hasnextpage", to < mine.size());
    }

    private Reply unread(Request req, JsonObject account) {
        String self = DataStore.str(account, "id", "");
        int unread = 0;
        for (JsonElement e : b.store().list("messages")) {
            JsonObject m = e.getAsJsonObject();
            String owner = DataStore.str(m, "_owner", null);
            JsonElement hidden = m.get("_hiddenFor");
            boolean deleted = hidden != null && hidden.isJsonArray() && hidden.getAsJsonArray().contains(account.get("id"));
            if ((owner == null || owner.equals(self)) && !deleted && DataStore.num(m, "isRead", 0) == 0) {
                unread++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("unReadNum", unread);
        return Reply.ok(data);
    }
}
