// Stand-in for the app's server: one answer, either the JSON envelope or raw bytes (served files).
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An answer. API answers become {"code","msg","data"[,"pager"]} with HTTP 200; raw answers carry
 * their own status, content type and bytes.
 */
public final class Reply {

    public static final int OK = 2000;
    /** The client logs the user out on this code. */
    public static final int SESSION_EXPIRED = 2;
    public static final int BAD_REQUEST = 4000;
    public static final int AUTH_FAILED = 4010;
    public static final int NOT_FOUND = 4040;
    public static final int CONFLICT = 4090;
    public static final int SERVER_ERROR = 5000;

    final int code;
    final String msg;
    final Object data;
    JsonObject pager;
    /** Keys the older screens read beside the envelope's own (e.g. "hasnextpage"); null when none. */
    JsonObject top;
    final Map<String, String> headers = new LinkedHashMap<String, String>();
    final List<String> cookies = new ArrayList<String>();
    byte[] raw;
    String rawType;
    int status = 200;

    private Reply(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    /** Success with data; null data is sent as an empty object so callers always get a body. */
    public static Reply ok(Object data) {
        return new Reply(OK, "success", data == null ? new JsonObject() : data);
    }

    public static Reply ok() {
        return ok(null);
    }

    public static Reply fail(int code, String msg) {
        return new Reply(code, msg, new JsonObject());
    }

    /**
     * A page of {@code all}, chosen by the request's "page" (from 1) and "pagesize"/"pageSize"
     * parameters, with the pager block filled in.
     */
    public static Reply page(Request req, List<?> all) throws ApiException {
        int pageNo = Math.max(1, req.intParam("page", req.intParam("pageNo", 1)));
        int pageSize = req.intParam("pagesize", req.intParam("pageSize", 10));
        if (pageSize <= 0) {
            pageSize = 10;
        }
        int from = Math.min(all.size(), (pageNo - 1) * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        Reply r = ok(new ArrayList<Object>(all.subList(from, to)));
        r.pager = new JsonObject();
        r.pager.addProperty("hasNext", to < all.size());
        r.pager.addProperty("pageNo", pageNo);
        r.pager.addProperty("pageSize", pageSize);
        r.pager.addProperty("total", all.size());
        return r;
    }

    /** Raw bytes, e.g. a stored file; not wrapped in the envelope. */
    public static Reply raw(int status, String contentType, byte[] bytes) {
        Reply r = new Reply(OK, "", null);
        r.status = status;
        r.rawType = contentType;
        r.raw = bytes;
        return r;
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** Adds a Set-Cookie header value. */
    public Reply cookie(String setCookie) {
        cookies.add(setCookie);
        return this;
    }

    /** Adds a key at the envelope's top level, beside code, msg and data. */
    public Reply top(String key, com.google.gson.JsonElement value) {
        if (top == null) {
            top = new JsonObject();
        }
        top.add(key, value);
        return this;
    }

    public int getCode() {
        return code;
    }
}
