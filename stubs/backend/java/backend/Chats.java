// Stand-in for the app's server: chat sessions (groups), their messages, read marks and video accounts.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Chat data in the store:
 * <ul>
 * <li>"chatGroups": sessions {id (the sessionId, also the groupId), groupName, groupType
 * (single, tempSingle, many, hideMany, sysMany), groupQr, created, optional routers
 * (groupMediaRouter, groupDocCardRouter, shelvesRouter, referralRouter), _members (account ids),
 * _admin (account id), _room (the video room of a hideMany session), _remarks {accountId: text},
 * _reads {accountId: created time of the last message read}}.</li>
 * <li>"chatMessages": {id (the sender's id), sessionId, fromUser (the sender's memberId), toUser,
 * type (1 text, 2 image, 3 voice, 5 card, 6 shelves, 9 system), content, attach, medialen, created
 * (server time, ms), serveId, portrait, groupNick, title, color, ext}.</li>
 * <li>"chatOrders": service orders that open a chat with a patient {id (abstractId), memberId (the
 * patient), _doctor (account id), payStatus, closeable, sessionId}.</li>
 * </ul>
 * Accounts gain "nimAccount"/"nimToken" (their video-call account, made on first need) and may
 * carry "usertype" (DOCTOR when absent, or PATIENT), "age", "gender".
 */
public final class Chats {

    public static final String SINGLE = "single";
    public static final String TEMP_SINGLE = "tempSingle";
    public static final String MANY = "many";
    public static final String HIDE_MANY = "hideMany";
    public static final String SYS_MANY = "sysMany";

    /** Refusal code for a request about a session the account does not belong to. */
    public static final int NOT_MEMBER = 4030;

    private final Backend b;

    public Chats(Backend backend) {
        this.b = backend;
    }

    // ------------------------------------------------------------------ sessions

    public JsonObject group(String id) {
        return id == null ? null : b.store().find("chatGroups", "id", id);
    }

    /** The session, or a refusal when it does not exist or the account is not in it. */
    public JsonObject memberGroup(String id, JsonObject account) throws ApiException {
        JsonObject g = group(id);
        if (g == null) {
            throw new ApiException(Reply.NOT_FOUND, "会话不存在");
        }
        if (!isMember(g, account)) {
            throw new ApiException(NOT_MEMBER, "您不在该会话中");
        }
        return g;
    }

    public boolean isMember(JsonObject group, JsonObject account) {
        return ids(group, "_members").contains(DataStore.str(account, "id", ""));
    }

    public boolean isGroupChat(JsonObject group) {
        String t = DataStore.str(group, "groupType", SINGLE);
        return MANY.equals(t) || HIDE_MANY.equals(t) || SYS_MANY.equals(t);
    }

    /** The member accounts of a session, in the order they joined. */
    public List<JsonObject> members(JsonObject group) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (String id : ids(group, "_members")) {
            JsonObject a = b.accounts().byId(id);
            if (a != null) {
                out.add(a);
            }
        }
        return out;
    }

    /** For a one-to-one session, the member who is not the account; null otherwise. */
    public JsonObject peer(JsonObject group, JsonObject account) {
        if (isGroupChat(group)) {
            return null;
        }
        for (JsonObject m : members(group)) {
            if (!DataStore.str(m, "id", "").equals(DataStore.str(account, "id", ""))) {
                return m;
            }
        }
        return null;
    }

    public JsonObject create(String type, String name, List<JsonObject> members, JsonObject admin) {
        JsonObject g = new JsonObject();
        String id = b.store().nextId("S");
        g.addProperty("id", id);
        g.addProperty("groupName", name == null ? "" : name);
        g.addProperty("groupType", type);
        g.addProperty("created", System.currentTimeMillis());
        JsonArray ids = new JsonArray();
        for (JsonObject m : members) {
            String mid = DataStore.str(m, "id", null);
            if (mid != null && !contains(ids, mid)) {
                ids.add(mid);
            }
        }
        g.add("_members", ids);
        if (admin != null) {
            g.add("_admin", admin.get("id"));
        }
        g.add("_reads", new JsonObject());
        g.add("_remarks", new JsonObject());
        b.store().list("chatGroups").add(g);
        return g;
    }

    /** The one-to-one session of two accounts, or null while they have none. */
    public JsonObject findSingle(JsonObject a, JsonObject other) {
        String x = DataStore.str(a, "id", "");
        String y = DataStore.str(other, "id", "");
        for (JsonElement e : b.store().list("chatGroups")) {
            JsonObject g = e.getAsJsonObject();
            List<String> m = ids(g, "_members");
            if (SINGLE.equals(DataStore.str(g, "groupType", null)) && m.size() == 2 && m.contains(x) && m.contains(y)) {
                return g;
            }
        }
        return null;
    }

    /** The one-to-one session of two accounts, made on first need. */
    public JsonObject single(JsonObject a, JsonObject other) {
        JsonObject found = findSingle(a, other);
        if (found != null) {
            return found;
        }
        List<JsonObject> both = new ArrayList<JsonObject>();
        both.add(a);
        both.add(other);
        return create(SINGLE, "", both, null);
    }

    /**
     * The chat of a service order between its doctor and its patient (a tempSingle session),
     * made on first need.
     */
    public JsonObject orderSession(JsonObject order, JsonObject doctor) {
        JsonObject g = group(DataStore.str(order, "sessionId", null));
        if (g == null) {
            List<JsonObject> both = new ArrayList<JsonObject>();
            both.add(doctor);
            JsonObject patient = byMember(DataStore.str(order, "memberId", null));
            if (patient != null) {
                both.add(patient);
            }
            g = create(TEMP_SINGLE, "", both, doctor);
            order.add("sessionId", g.get("id"));
        }
        return g;
    }

    /**
     * The session the older chat client means by a chat partner (toUser, a memberId) and a
     * service order (serveId, an abstractId, may be empty or "0"): the order's chat when serveId
     * names an order of the account with that patient, else the one-to-one session of the two.
     */
    public JsonObject partnerSession(JsonObject account, String toUser, String serveId) throws ApiException {
        JsonObject peer = byMember(toUser);
        if (peer == null) {
            throw new ApiException(Reply.NOT_FOUND, "用户不存在");
        }
        if (DataStore.str(peer, "id", "").equals(DataStore.str(account, "id", ""))) {
            throw new ApiException(Reply.BAD_REQUEST, "不能和自己聊天");
        }
        JsonObject order = serveId == null || serveId.isEmpty() ? null : b.store().find("chatOrders", "id", serveId);
        if (order != null && DataStore.str(account, "id", "").equals(DataStore.str(order, "_doctor", null))
                && DataStore.str(peer, "memberId", "").equals(DataStore.str(order, "memberId", null))) {
            return orderSession(order, account);
        }
        return single(account, peer);
    }

    /** The hidden group chat of a video room; whoever asks for it joins it. */
    public JsonObject roomSession(String roomId, JsonObject account) {
        JsonObject found = b.store().find("chatGroups", "_room", roomId);
        if (found == null) {
            List<JsonObject> one = new ArrayList<JsonObject>();
            one.add(account);
            found = create(HIDE_MANY, "视频会议", one, account);
            found.addProperty("_room", roomId);
        } else {
            join(found, account);
        }
        return found;
    }

    public void join(JsonObject group, JsonObject account) {
        if (!isMember(group, account)) {
            group.getAsJsonArray("_members").add(DataStore.str(account, "id", ""));
        }
    }

    public void leave(JsonObject group, JsonObject account) {
        String id = DataStore.str(account, "id", "");
        JsonArray kept = new JsonArray();
        for (String m : ids(group, "_members")) {
            if (!m.equals(id)) {
                kept.add(m);
            }
        }
        group.add("_members", kept);
        if (id.equals(DataStore.str(group, "_admin", null))) {
            if (kept.size() > 0) {
                group.add("_admin", kept.get(0));
            } else {
                group.remove("_admin");
            }
        }
    }

    public boolean isAdmin(JsonObject group, JsonObject account) {
        return DataStore.str(account, "id", "").equals(DataStore.str(group, "_admin", null));
    }

    /** The name the account sees: the group's name, or the other member's name in a one-to-one chat. */
    public String title(JsonObject group, JsonObject account) {
        String name = DataStore.str(group, "groupName", "");
        if (!name.isEmpty() || isGroupChat(group)) {
            return name;
        }
        JsonObject peer = peer(group, account);
        return peer == null ? "" : DataStore.str(peer, "realname", "");
    }

    // ------------------------------------------------------------------ messages

    /** The session's messages, oldest first. */
    public List<JsonObject> messages(String sessionId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : b.store().list("chatMessages")) {
            JsonObject m = e.getAsJsonObject();
            if (sessionId.equals(DataStore.str(m, "sessionId", null))) {
                out.add(m);
            }
        }
        out.sort(Comparator.comparingLong(m -> created(m)));
        return out;
    }

    public JsonObject message(String id) {
        return id == null ? null : b.store().find("chatMessages", "id", id);
    }

    /**
     * Stores a message the account sends to a session: the sender, its name in the chat and the
     * time are the server's; the other fields are the client's. A message id that is already
     * stored is not stored twice (a resend); the stored one is returned.
     */
    public JsonObject store(JsonObject account, JsonObject group, JsonObject data) throws ApiException {
        String id = DataStore.str(data, "id", null);
        if (id == null || id.trim().isEmpty()) {
            throw new ApiException(Reply.BAD_REQUEST, "缺少参数: id");
        }
        JsonObject old = message(id);
        if (old != null) {
            return old;
        }
        int type = DataStore.num(data, "type", 0);
        if (type != 1 && type != 2 && type != 3 && type != 5 && type != 6 && type != 9) {
            throw new ApiException(Reply.BAD_REQUEST, "不支持的消息类型: " + type);
        }
        if ((type == 1 || type == 5 || type == 6 || type == 9) && DataStore.str(data, "content", "").trim().isEmpty()) {
            throw new ApiException(Reply.BAD_REQUEST, "消息内容为空");
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("sessionId", DataStore.str(group, "id", ""));
        m.addProperty("type", type);
        for (String key : new String[]{"content", "attach", "medialen", "serveId", "toUser", "title", "color", "ext"}) {
            String v = DataStore.str(data, key, null);
            if (v != null) {
                m.addProperty(key, v);
            }
        }
        if (type != 9) {
            m.addProperty("fromUser", DataStore.str(account, "memberId", ""));
            m.addProperty("portrait", DataStore.str(account, "portrait", ""));
            m.addProperty("groupNick", DataStore.str(account, "realname", ""));
        }
        m.addProperty("created", System.currentTimeMillis());
        b.store().list("chatMessages").add(m);
        // the sender has read the session up to its own message
        markRead(group, account, created(m));
        return m;
    }

    /** A system notice (type 9) in a session, e.g. a rename; it has no sender. */
    public JsonObject notice(JsonObject group, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("id", b.store().nextId("SYS"));
        m.addProperty("sessionId", DataStore.str(group, "id", ""));
        m.addProperty("type", 9);
        m.addProperty("content", text);
        m.addProperty("created", System.currentTimeMillis());
        b.store().list("chatMessages").add(m);
        return m;
    }

    /** The message as one recipient receives it: chatType 1 for the sender's own copies. */
    public JsonObject view(JsonObject message, boolean own) {
        JsonObject v = DataStore.publicView(message);
        v.addProperty("chatType", own ? 1 : 0);
        return v;
    }

    public static long created(JsonObject m) {
        try {
            return Long.parseLong(DataStore.str(m, "created", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ read marks

    /** Moves the account's read mark forward to the given message time (never back). */
    public void markRead(JsonObject group, JsonObject account, long time) {
        JsonObject reads = group.getAsJsonObject("_reads");
        if (reads == null) {
            reads = new JsonObject();
            group.add("_reads", reads);
        }
        String id = DataStore.str(account, "id", "");
        long old = reads.has(id) ? reads.get(id).getAsLong() : 0;
        if (time > old) {
            reads.addProperty(id, time);
        }
    }

    /** Messages of others in the session after the account's read mark. */
    public int unread(JsonObject group, JsonObject account) {
        JsonObject reads = group.getAsJsonObject("_reads");
        String id = DataStore.str(account, "id", "");
        long mark = reads != null && reads.has(id) ? reads.get(id).getAsLong() : 0;
        String self = DataStore.str(account, "memberId", "");
        int n = 0;
        for (JsonObject m : messages(DataStore.str(group, "id", ""))) {
            if (created(m) > mark && !self.equals(DataStore.str(m, "fromUser", null))) {
                n++;
            }
        }
        return n;
    }

    /** Unread messages over all of the account's sessions. */
    public int unreadTotal(JsonObject account) {
        int n = 0;
        for (JsonElement e : b.store().list("chatGroups")) {
            JsonObject g = e.getAsJsonObject();
            if (isMember(g, account)) {
                n += unread(g, account);
            }
        }
        return n;
    }

    // ------------------------------------------------------------------ accounts

    /** An account by memberId or by id. */
    public JsonObject byMember(String memberOrId) {
        if (memberOrId == null) {
            return null;
        }
        JsonObject a = b.store().find("accounts", "memberId", memberOrId);
        return a != null ? a : b.accounts().byId(memberOrId);
    }

    public static boolean isPatient(JsonObject account) {
        return "PATIENT".equalsIgnoreCase(DataStore.str(account, "usertype", "DOCTOR"));
    }

    /** The account's video-call (NIM) account, made on first need: {nimAccount, nimToken}. */
    public JsonObject videoAccount(JsonObject account) {
        if (DataStore.str(account, "nimAccount", "").isEmpty()) {
            account.addProperty("nimAccount", "nim_" + DataStore.str(account, "memberId", DataStore.str(account, "id", "")).toLowerCase());
            account.addProperty("nimToken", SessionStore.randomHex(16));
            b.accounts().touch(account);
        }
        JsonObject v = new JsonObject();
        v.add("nimAccount", account.get("nimAccount"));
        v.add("nimToken", account.get("nimToken"));
        return v;
    }

    /** Whether the two are friends: in each other's team or made friends through a request. */
    public boolean friends(JsonObject account, JsonObject other) {
        String otherMobile = DataStore.str(other, "username", "");
        String otherId = DataStore.str(other, "id", "");
        return ids(account, "_team").contains(otherMobile) || ids(other, "_team").contains(DataStore.str(account, "username", ""))
                || ids(account, "_friends").contains(otherId);
    }

    static List<String> ids(JsonObject o, String key) {
        List<String> out = new ArrayList<String>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsString());
            }
        }
        return out;
    }

    private static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) {
            if (v.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }
}
