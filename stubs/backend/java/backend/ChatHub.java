// Stand-in for the app's chat server: what the websocket frames mean (send, custom, history) and who gets each message.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat protocol on {@link ChatSocketServer}. A client connects with its SESSION cookie and
 * sends JSON frames {"type", "id", "data"}:
 * <ul>
 * <li>"message" and "custom" (data: a chat message with its sessionId): the message is stored and
 * answered with {"type":"confirm","id","data": stored message}; every other open connection of
 * the session's members gets {"type":"message","data": message} (chatType 0, or 1 on the sender's
 * own other connections).</li>
 * <li>"record" (data: {sessionId, startId, limit}): answered with {"type":"list","id","data":
 * {"msgs": [...]}}, the newest {@code limit} messages (default 10, at most 50) older than message
 * startId, or the newest ones when startId is empty.</li>
 * </ul>
 * A refused frame is answered with {"type":"error","id","msg"}. Work on the data runs under the
 * backend lock, like an HTTP request.
 * <p>
 * The older chat client asks for the subprotocol {@value #LETTER_PROTOCOL} and speaks in frames of
 * one letter followed by JSON, addressing a chat by its partner (toUser, a memberId) and service
 * order (serveId) instead of a sessionId ({@link Chats#partnerSession}):
 * <ul>
 * <li>"c" {id, type "1"|"2"|"3", content, attach, medialen, toUser, serveId}: stored and pushed as
 * above, answered with "a" {"id"}.</li>
 * <li>"s" {limit, back, startId, toUser, serveId}: answered with "r" and the JSON array of the
 * messages, as for "record".</li>
 * <li>"p" (heartbeat): answered with "p".</li>
 * </ul>
 * Such a connection receives each message pushed to it as "c" and the message with its time also
 * as "last" (ms), as in the "r" list (system notices,
 * which have no sender, are not sent to it); a refused frame is answered with "e" {"id","msg"}.
 * Both kinds of client share the same sessions, so a message of one reaches the other.
 */
public final class ChatHub implements ChatSocketServer.Listener {

    /** The subprotocol of the older, letter-framed chat client. */
    public static final String LETTER_PROTOCOL = "my-protocol";

    private final Backend b;
    private final Chats chats;
    private final Map<String, List<ChatSocketServer.Connection>> open = new HashMap<String, List<ChatSocketServer.Connection>>();

    public ChatHub(Backend backend, Chats chats) {
        this.b = backend;
        this.chats = chats;
    }

    /** The account of the first SESSION cookie in the header that names a valid session. */
    @Override
    public String accept(String path, Map<String, String> headers) {
        String cookie = headers.get("cookie");
        if (cookie == null) {
            return null;
        }
        synchronized (b) {
            for (String c : cookie.split(";")) {
                int eq = c.indexOf('=');
                if (eq > 0 && SessionStore.COOKIE.equals(c.substring(0, eq).trim())) {
                    JsonObject account = b.sessions().account(c.substring(eq + 1).trim());
                    if (account != null) {
                        return DataStore.str(account, "id", null);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onOpen(ChatSocketServer.Connection connection) {
        synchronized (open) {
            List<ChatSocketServer.Connection> list = open.get(connection.accountId());
            if (list == null) {
                list = new ArrayList<ChatSocketServer.Connection>();
                open.put(connection.accountId(), list);
            }
            list.add(connection);
        }
    }

    @Override
    public void onClose(ChatSocketServer.Connection connection) {
        synchronized (open) {
            List<ChatSocketServer.Connection> list = open.get(connection.accountId());
            if (list != null) {
                list.remove(connection);
            }
        }
    }

    /** How many connections an account has open (for tests and the admin state). */
    public int openConnections(String accountId) {
        synchronized (open) {
            List<ChatSocketServer.Connection> list = open.get(accountId);
            return list == null ? 0 : list.size();
        }
    }

    @Override
    public void onText(ChatSocketServer.Connection connection, String text) {
        if (isLetterFramed(connection)) {
            connection.send(onLetterFrame(connection, text));
            return;
        }
        String id = null;
        String reply;
        try {
            JsonElement parsed = new JsonParser().parse(text);
            if (!parsed.isJsonObject()) {
                throw new ApiException(Reply.BAD_REQUEST, "帧不是JSON对象");
            }
            JsonObject frame = parsed.getAsJsonObject();
            id = DataStore.str(frame, "id", null);
            String type = DataStore.str(frame, "type", "");
            JsonElement dataEl = frame.get("data");
            JsonObject data = dataEl != null && dataEl.isJsonObject() ? dataEl.getAsJsonObject() : new JsonObject();
            synchronized (b) {
                JsonObject account = b.accounts().byId(connection.accountId());
                if (account == null) {
                    throw new ApiException(Reply.SESSION_EXPIRED, Router.EXPIRED_MSG);
                }
                if ("message".equals(type) || "custom".equals(type)) {
                    reply = send(connection, account, id, data);
                } else if ("record".equals(type)) {
                    reply = record(account, id, data);
                } else {
                    throw new ApiException(Reply.BAD_REQUEST, "未知的帧类型: " + type);
                }
            }
        } catch (ApiException e) {
            reply = error(id, e.getMessage());
        } catch (Exception e) {
            reply = error(id, "服务器错误: " + e);
        }
        connection.send(reply);
    }

    private static boolean isLetterFramed(ChatSocketServer.Connection connection) {
        return LETTER_PROTOCOL.equals(connection.protocol());
    }

    /** One frame of the older client; returns the answer frame. */
    private String onLetterFrame(ChatSocketServer.Connection connection, String text) {
        String kind = text == null || text.isEmpty() ? "" : text.substring(0, 1);
        if ("p".equals(kind)) {
            return "p";
        }
        String id = null;
        try {
            JsonElement parsed = new JsonParser().parse(text.substring(1));
            if (!parsed.isJsonObject()) {
                throw new ApiException(Reply.BAD_REQUEST, "帧不是JSON对象");
            }
            JsonObject body = parsed.getAsJsonObject();
            id = DataStore.str(body, "id", null);
            String answer;
            synchronized (b) {
                JsonObject account = b.accounts().byId(connection.accountId());
                if (account == null) {
                    throw new ApiException(Reply.SESSION_EXPIRED, Router.EXPIRED_MSG);
                }
                JsonObject group = chats.partnerSession(account, DataStore.str(body, "toUser", null),
                        DataStore.str(body, "serveId", ""));
                body.addProperty("sessionId", DataStore.str(group, "id", ""));
                if ("c".equals(kind)) {
                    send(connection, account, id, body);
                    JsonObject ack = new JsonObject();
                    ack.addProperty("id", id);
                    answer = "a" + ack;
                } else if ("s".equals(kind)) {
                    com.google.gson.JsonArray msgs = messages(account, body);
                    for (JsonElement m : msgs) {
                        m.getAsJsonObject().add("last", m.getAsJsonObject().get("created"));
                    }
                    answer = "r" + msgs;
                } else {
                    throw new ApiException(Reply.BAD_REQUEST, "未知的帧类型: " + kind);
                }
            }
            return answer;
        } catch (ApiException e) {
            return "e" + error(id, e.getMessage());
        } catch (Exception e) {
            return "e" + error(id, "服务器错误: " + e);
        }
    }

    private String send(ChatSocketServer.Connection origin, JsonObject account, String id, JsonObject data) throws ApiException {
        JsonObject group = chats.memberGroup(DataStore.str(data, "sessionId", null), account);
        boolean isNew = chats.message(DataStore.str(data, "id", null)) == null;
        JsonObject m = chats.store(account, group, data);
        if (isNew) {
            deliver(group, m, origin, true);
        }
        JsonObject confirm = new JsonObject();
        confirm.addProperty("type", "confirm");
        confirm.addProperty("id", id);
        confirm.add("data", chats.view(m, true));
        return confirm.toString();
    }

    private String record(JsonObject account, String id, JsonObject data) throws ApiException {
        JsonObject list = new JsonObject();
        list.add("msgs", messages(account, data));
        JsonObject reply = new JsonObject();
        reply.addProperty("type", "list");
        reply.addProperty("id", id);
        reply.add("data", list);
        return reply.toString();
    }

    /**
     * The newest limit messages (default 10, at most 50) of data's session older than message
     * startId, or the newest ones when startId is empty; oldest first.
     */
    private com.google.gson.JsonArray messages(JsonObject account, JsonObject data) throws ApiException {
        JsonObject group = chats.memberGroup(DataStore.str(data, "sessionId", null), account);
        int limit = DataStore.num(data, "limit", 10);
        limit = limit <= 0 ? 10 : Math.min(limit, 50);
        List<JsonObject> all = chats.messages(DataStore.str(group, "id", ""));
        int end = all.size();
        String startId = DataStore.str(data, "startId", "");
        if (!startId.isEmpty()) {
            JsonObject start = chats.message(startId);
            if (start != null) {
                long before = Chats.created(start);
                end = 0;
                while (end < all.size() && Chats.created(all.get(end)) < before) {
                    end++;
                }
            }
        }
        String self = DataStore.str(account, "memberId", "");
        com.google.gson.JsonArray msgs = new com.google.gson.JsonArray();
        for (JsonObject m : all.subList(Math.max(0, end - limit), end)) {
            msgs.add(chats.view(m, self.equals(DataStore.str(m, "fromUser", null))));
        }
        return msgs;
    }

    /**
     * Pushes a stored message to every open connection of the session's members except origin.
     * toSender false leaves out all of the sender's connections: a message that came in over HTTP
     * is already shown by the app that sent it.
     */
    public void deliver(JsonObject group, JsonObject message, ChatSocketServer.Connection origin, boolean toSender) {
        String from = DataStore.str(message, "fromUser", null);
        List<ChatSocketServer.Connection> targets = new ArrayList<ChatSocketServer.Connection>();
        List<Boolean> own = new ArrayList<Boolean>();
        for (JsonObject member : chats.members(group)) {
            boolean isSender = from != null && from.equals(DataStore.str(member, "memberId", null));
            if (isSender && !toSender) {
                continue;
            }
            synchronized (open) {
                List<ChatSocketServer.Connection> list = open.get(DataStore.str(member, "id", ""));
                if (list != null) {
                    for (ChatSocketServer.Connection c : list) {
                        if (c != origin) {
                            targets.add(c);
                            own.add(isSender);
                        }
                    }
                }
            }
        }
        for (int i = 0; i < targets.size(); i++) {
            if (isLetterFramed(targets.get(i))) {
                if (from != null) {
                    JsonObject v = chats.view(message, own.get(i));
                    v.add("last", v.get("created"));
                    targets.get(i).send("c" + v);
                }
                continue;
            }
            JsonObject frame = new JsonObject();
            frame.addProperty("type", "message");
            frame.add("data", chats.view(message, own.get(i)));
            targets.get(i).send(frame.toString());
        }
    }

    private static String error(String id, String msg) {
        JsonObject e = new JsonObject();
        e.addProperty("type", "error");
        e.addProperty("id", id);
        e.addProperty("msg", msg);
        return e.toString();
    }
}
