// Stand-in for the app's server: the in-memory data (JSON tree).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * All server data as one JSON object of named collections: lists ("accounts", "banners" ...) and
 * maps ("sessions", "files", "settings"), kept in memory.
 * Keys starting with "_" in a record are private to the server and never sent to clients.
 */
public final class DataStore {

    private JsonObject root = new JsonObject();

    /** A named list, created empty on first use. */
    public JsonArray list(String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            root.add(name, e);
        }
        return e.getAsJsonArray();
    }

    /** A named map, created empty on first use. */
    public JsonObject map(String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            root.add(name, e);
        }
        return e.getAsJsonObject();
    }

    /** Server settings that tests may seed (titles, URLs, hybrid version ...). */
    public JsonObject settings() {
        return map("settings");
    }

    public String setting(String name, String fallback) {
        return str(settings(), name, fallback);
    }

    public int settingInt(String name, int fallback) {
        JsonElement e = settings().get(name);
        try {
            return e == null || e.isJsonNull() ? fallback : e.getAsInt();
        } catch (RuntimeException ex) {
            return fallback;
        }
    }

    /** A new id such as "D1001"; the counter lives in the data, so a reset starts it again. */
    public String nextId(String prefix) {
        JsonObject seq = map("seq");
        int n = seq.has(prefix) ? seq.get(prefix).getAsInt() + 1 : 1001;
        seq.addProperty(prefix, n);
        return prefix + n;
    }

    /** First record of a list whose key has the given text value, or null. */
    public JsonObject find(String list, String key, String value) {
        for (JsonElement e : list(list)) {
            if (e.isJsonObject() && value != null && value.equals(str(e.getAsJsonObject(), key, null))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Clears everything. */
    public void reset() {
        root = new JsonObject();
    }

    /** A deep copy of all data (for inspection by tests). */
    public JsonObject snapshot() {
        return root.deepCopy();
    }

    /** A record's text value, or fallback when missing or null. */
    public static String str(JsonObject o, String key, String fallback) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A record's int value, or fallback when missing, null or not a number. */
    public static int num(JsonObject o, String key, int fallback) {
        try {
            return Integer.parseInt(str(o, key, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A record's boolean value ("true"/true/1 count as true). */
    public static boolean bool(JsonObject o, String key) {
        String v = str(o, key, "false");
        return v.equalsIgnoreCase("true") || v.equals("1");
    }

    /** A copy of a record without its private "_" keys, as sent to clients. */
    public static JsonObject publicView(JsonObject o) {
        JsonObject out = new JsonObject();
        for (java.util.Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                out.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return out;
    }
}
