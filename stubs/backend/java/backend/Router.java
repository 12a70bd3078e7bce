// Stand-in for the app's server: maps paths to handlers and writes the JSON envelope.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Path router. Paths are matched without their trailing slash, so "/doctor/login/" and
 * "/doctor/login" are the same route, and GET or POST both reach it. Handlers run one at a time
 * under the backend lock.
 */
public final class Router implements HttpHandler {

    /** A handler that needs a valid session; it gets the logged-in account. */
    public interface AccountHandler {
        Reply handle(Request req, JsonObject account) throws Exception;
    }

    static final String EXPIRED_MSG = "登录已过期，请重新登录";

    private final Backend backend;
    private final Map<String, Handler> exact = new LinkedHashMap<String, Handler>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<String, Handler>();

    Router(Backend backend) {
        this.backend = backend;
    }

    /** Registers a handler that needs no session. */
    public void open(String path, Handler handler) {
        exact.put(normalize(path), handler);
    }

    /** Registers a handler that answers code 2 unless the request carries a valid session. */
    public void secured(String path, final AccountHandler handler) {
        // Two areas may serve one path for different stored records (e.g. /doctor/finishDetail for
        // chat orders and for service orders): the later one answers, and a "not found" from it
        // hands the request to the earlier one.
        final Handler earlier = exact.get(normalize(path));
        exact.put(normalize(path), new Handler() {
            @Override
            public Reply handle(Request req) throws Exception {
                JsonObject account = req.account();
                if (account == null) {
                    return Reply.fail(Reply.SESSION_EXPIRED, EXPIRED_MSG);
                }
                try {
                    return handler.handle(req, account);
                } catch (ApiException e) {
                    if (earlier == null || e.getCode() != Reply.NOT_FOUND) {
                        throw e;
                    }
                    return earlier.handle(req);
                }
            }
        });
    }

    /** The handler registered for a path, or null; lets an area hand on what is not its own. */
    public Handler handler(String path) {
        return exact.get(normalize(path));
    }

    /** Registers a handler for every path under a prefix, e.g. "/files/". */
    public void prefix(String prefix, Handler handler) {
        prefixes.put(prefix, handler);
    }

    /** Drops a trailing slash and doubled slashes: "//doctor/login/" becomes "/doctor/login". */
    static String normalize(String path) {
        String p = path == null || path.isEmpty() ? "/" : path.replaceAll("/{2,}", "/");
        if (!p.startsWith("/")) {
            p = "/" + p;
        }
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request req = Request.read(ex, backend);
            synchronized (backend) {
                reply = dispatch(req);
            }
        } catch (ApiException e) {
            reply = Reply.fail(e.getCode(), e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail(Reply.SERVER_ERROR, "服务器错误: " + e);
        }
        write(ex, reply);
    }

    private Reply dispatch(Request req) throws Exception {
        Handler h = exact.get(req.path());
        if (h == null) {
            for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
                if ((req.path() + "/").startsWith(e.getKey())) {
                    h = e.getValue();
                    break;
                }
            }
        }
        if (h == null) {
            return Reply.fail(Reply.NOT_FOUND, "接口不存在: " + req.path());
        }
        try {
            return h.handle(req);
        } catch (ApiException e) {
            return Reply.fail(e.getCode(), e.getMessage());
        }
    }

    private void write(HttpExchange ex, Reply reply) throws IOException {
        byte[] bytes;
        String type;
        if (reply.raw != null) {
            bytes = reply.raw;
            type = reply.rawType;
        } else {
            JsonObject env = new JsonObject();
            env.addProperty("code", reply.code);
            env.addProperty("msg", reply.msg);
            env.add("data", backend.gson().toJsonTree(reply.data));
            if (reply.pager != null) {
                env.add("pager", reply.pager);
            }
            for (Map.Entry<String, com.google.gson.JsonElement> e : reply.top.entrySet()) {
                env.add(e.getKey(), e.getValue());
            }
            bytes = backend.gson().toJson(env).getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        for (String c : reply.cookies) {
            ex.getResponseHeaders().add("Set-Cookie", c);
        }
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, head || bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        if (!head) {
            out.write(bytes);
        }
        out.close();
    }
}
