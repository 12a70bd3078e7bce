// Stand-in for the app's server: stored files (uploads, the hybrid zip) served under /files/.
package backend;

import com.google.gson.JsonObject;

import java.util.Base64;

/**
 * Files kept in the data store map "files" (path to content type and Base64 bytes), so they are
 * persisted with everything else. A file at path "a/b.jpg" is served at BASE/files/a/b.jpg.
 */
public final class FileStore {

    public static final String PREFIX = "/files/";

    private final DataStore store;

    FileStore(DataStore store) {
        this.store = store;
    }

    /** Stores bytes under a path (no leading slash) and returns the path. */
    public String put(String path, String contentType, byte[] bytes) {
        JsonObject f = new JsonObject();
        f.addProperty("type", contentType == null ? guessType(path) : contentType);
        f.addProperty("size", bytes.length);
        f.addProperty("created", System.currentTimeMillis());
        f.addProperty("data", Base64.getEncoder().encodeToString(bytes));
        store.map("files").add(path, f);
        return path;
    }

    public boolean has(String path) {
        return store.map("files").has(path);
    }

    /** The bytes at a path, or null. */
    public byte[] bytes(String path) {
        JsonObject f = store.map("files").getAsJsonObject(path);
        return f == null ? null : Base64.getDecoder().decode(DataStore.str(f, "data", ""));
    }

    public String type(String path) {
        JsonObject f = store.map("files").getAsJsonObject(path);
        return f == null ? null : DataStore.str(f, "type", guessType(path));
    }

    /** Absolute URL of a stored path as seen by the requesting client. */
    public static String url(Request req, String path) {
        return req.baseUrl() + PREFIX + path;
    }

    static String guessType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (p.endsWith(".png")) {
            return "image/png";
        } else if (p.endsWith(".gif")) {
            return "image/gif";
        } else if (p.endsWith(".zip")) {
            return "application/zip";
        } else if (p.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (p.endsWith(".amr")) {
            return "audio/amr";
        } else if (p.endsWith(".html")) {
            return "text/html;charset=UTF-8";
        } else if (p.endsWith(".json")) {
            return "application/json;charset=UTF-8";
        }
        return "application/octet-stream";
    }
}
