// Stand-in for the app's server: the in-memory data (JSON tree), optionally saved to a JSON file.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * All server data as one JSON object of named collections: lists ("accounts", "banners" ...) and
 * maps ("sessions", "files", "settings"). When the system property {@value #FILE_PROPERTY} names a
 * file, the data is loaded from it at start and written back after each request that changed it.
 * Keys starting with "_" in a record are private to the server and never sent to clients.
 */
public final class DataStore {

    public static final String FILE_PROPERTY = "backend.dataFile";

    private final File file;
    private final Gson gson;
    private JsonObject root = new JsonObject();
    private boolean dirty;

    DataStore(File file, Gson gson) throws IOException {
        this.file = file;
        this.gson = gson;
        if (file != null && file.isFile() && file.length() > 0) {
            InputStream in = new FileInputStream(file);
            try {
                JsonElement e = new JsonParser().parse(new String(FormParser.readAll(in), StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    root = e.getAsJsonObject();
                }
            } finally {
                in.close();
            }
        }
    }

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

    /** A new id such as "D1001"; the counter lives in the data so ids stay unique across restarts. */
    public String nextId(String prefix) {
        JsonObject seq = map("seq");
        int n = seq.has(prefix) ? seq.get(prefix).getAsInt() + 1 : 1001;
        seq.addProperty(prefix, n);
        changed();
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

    /** Marks the data as changed so it is saved after the current request. */
    public void changed() {
        dirty = true;
    }

    /** Clears everything. */
    public void reset() {
        root = new JsonObject();
        changed();
    }

    /** A deep copy of all data (for inspection by tests). */
    public JsonObject snapshot() {
        return root.deepCopy();
    }

    void saveIfDirty() throws IOException {
        if (!dirty) {
            return;
        }
        dirty = false;
        if (file == null) {
            return;
        }
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        File tmp = new File(file.getPath() + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            out.write(gson.toJson(root).getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
        if (!tmp.renameTo(file)) {
            if (!file.delete() || !tmp.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
        }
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
