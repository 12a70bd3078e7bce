// Stand-in for the app's server: one incoming request with its parameters, uploads and session.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A parsed request: GET query and POST form (url-encoded or multipart) parameters merged, uploaded
 * files, cookies and the session's account.
 */
public final class Request {

    /** One uploaded file part of a multipart body. */
    public static final class Upload {
        public final String field;
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Upload(String field, String filename, String contentType, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final Backend backend;
    private final String method;
    private final String path;
    private final String host;
    private final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
    private final List<Upload> uploads = new ArrayList<Upload>();
    private final Map<String, String> cookies = new LinkedHashMap<String, String>();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final byte[] body;

    private Request(Backend backend, String method, String path, String host, byte[] body) {
        this.backend = backend;
        this.method = method;
        this.path = path;
        this.host = host;
        this.body = body;
    }

    /** Reads the whole exchange: query, body, cookies. */
    static Request read(HttpExchange ex, Backend backend) throws IOException {
        byte[] body = FormParser.readAll(ex.getRequestBody());
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        }
        Request req = new Request(backend, ex.getRequestMethod().toUpperCase(),
                Router.normalize(ex.getRequestURI().getRawPath()), host, body);
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) {
                req.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
        }
        FormParser.parseQuery(ex.getRequestURI().getRawQuery(), req.params);
        String type = req.header("content-type");
        String lower = type == null ? "" : type.toLowerCase();
        if (lower.startsWith("multipart/form-data")) {
            String boundary = FormParser.boundary(type);
            if (boundary != null) {
                FormParser.parseMultipart(body, boundary, req.params, req.uploads);
            }
        } else if (lower.startsWith("application/x-www-form-urlencoded")
                || (lower.isEmpty() && body.length > 0)) {
            FormParser.parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
        }
        String cookieHeader = req.header("cookie");
        if (cookieHeader != null) {
            for (String c : cookieHeader.split(";")) {
                int eq = c.indexOf('=');
                if (eq > 0) {
                    req.cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
                }
            }
        }
        return req;
    }

    public String method() {
        return method;
    }

    /** Path without a trailing slash, e.g. "/doctor/login". */
    public String path() {
        return path;
    }

    /** Header value by case-insensitive name, or null. */
    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    public String cookie(String name) {
        return cookies.get(name);
    }

    /** First value of a parameter, or null. */
    public String param(String name) {
        List<String> v = params.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    public String param(String name, String fallback) {
        String v = param(name);
        return v == null ? fallback : v;
    }

    public Map<String, List<String>> params() {
        return Collections.unmodifiableMap(params);
    }

    /** A non-blank parameter, or a BAD_REQUEST refusal naming it. */
    public String require(String name) throws ApiException {
        String v = param(name);
        if (v == null || v.trim().isEmpty()) {
            throw new ApiException(Reply.BAD_REQUEST, "缺少参数: " + name);
        }
        return v.trim();
    }

    public int intParam(String name, int fallback) throws ApiException {
        String v = param(name);
        if (v == null || v.trim().isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiException(Reply.BAD_REQUEST, "参数格式错误: " + name);
        }
    }

    public List<Upload> uploads() {
        return Collections.unmodifiableList(uploads);
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object (for admin calls), or a BAD_REQUEST refusal. */
    public JsonObject json() throws ApiException {
        try {
            JsonElement e = new JsonParser().parse(bodyText().isEmpty() ? "{}" : bodyText());
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // fall through to the refusal
        }
        throw new ApiException(Reply.BAD_REQUEST, "请求体不是JSON对象");
    }

    /** "http://host:port" as the client addressed this server; used to build absolute URLs. */
    public String baseUrl() {
        return "http://" + host;
    }

    /** The session id from the SESSION cookie, or null. */
    public String sessionId() {
        return cookie(SessionStore.COOKIE);
    }

    /** The logged-in account for a valid session cookie, or null. */
    public JsonObject account() {
        return backend.sessions().account(sessionId());
    }

    public Backend backend() {
        return backend;
    }
}
