// Stand-in for the app's server: login sessions keyed by the SESSION cookie.
package backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sessions live in the data store map "sessions" (id to account id and last use), so a persisted
 * store keeps users logged in across restarts. A session unused for longer than the idle limit
 * (system property "backend.sessionIdleMinutes", default 7 days) is no longer valid.
 */
public final class SessionStore {

    public static final String COOKIE = "SESSION";

    private static final SecureRandom RANDOM = new SecureRandom();

    private final DataStore store;
    private final long idleMillis;

    SessionStore(DataStore store) {
        this.store = store;
        this.idleMillis = Long.getLong("backend.sessionIdleMinutes", 7L * 24 * 60) * 60_000L;
    }

    /** Opens a session for an account and returns its id. */
    public String create(String accountId) {
        String id = randomHex(16);
        JsonObject s = new JsonObject();
        s.addProperty("accountId", accountId);
        s.addProperty("created", System.currentTimeMillis());
        s.addProperty("lastSeen", System.currentTimeMillis());
        store.map("sessions").add(id, s);
        return id;
    }

    /** The account of a valid session, or null; using a session keeps it alive. */
    public JsonObject account(String sessionId) {
        if (sessionId == null) {
            return null;
        }
        JsonObject s = store.map("sessions").getAsJsonObject(sessionId);
        if (s == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        if (now - s.get("lastSeen").getAsLong() > idleMillis) {
            remove(sessionId);
            return null;
        }
        s.addProperty("lastSeen", now);
        return store.find("accounts", "id", DataStore.str(s, "accountId", null));
    }

    /** Keeps a value on a session record (e.g. the last token issued to it). */
    public void remember(String sessionId, String key, String value) {
        JsonObject s = sessionId == null ? null : store.map("sessions").getAsJsonObject(sessionId);
        if (s != null) {
            s.addProperty(key, value);
        }
    }

    public void remove(String sessionId) {
        if (sessionId != null) {
            store.map("sessions").remove(sessionId);
        }
    }

    /** Ends every session of one account (after a password reset). */
    public void removeForAccount(String accountId) {
        List<String> ids = new ArrayList<String>();
        for (Map.Entry<String, com.google.gson.JsonElement> e : store.map("sessions").entrySet()) {
            if (accountId.equals(DataStore.str(e.getValue().getAsJsonObject(), "accountId", null))) {
                ids.add(e.getKey());
            }
        }
        for (String id : ids) {
            remove(id);
        }
    }

    /** Ends all sessions; returns how many there were. */
    public int expireAll() {
        JsonObject sessions = store.map("sessions");
        List<String> ids = new ArrayList<String>(sessions.keySet());
        for (String id : ids) {
            sessions.remove(id);
        }
        return ids.size();
    }

    /** The Set-Cookie value that stores a session in the client. */
    public static String cookie(String sessionId) {
        return COOKIE + "=" + sessionId + "; Path=/; HttpOnly";
    }

    /** The Set-Cookie value that removes the session cookie. */
    public static String clearCookie() {
        return COOKIE + "=; Path=/; Max-Age=0; HttpOnly";
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
