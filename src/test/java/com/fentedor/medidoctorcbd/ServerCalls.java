package com.fentedor.medidoctorcbd;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Calls to the backend stand-in from outside the app: seeding data, reading its state, and the
 * requests a web page makes itself (its own XHR, with its own cookies), e.g. the login page's
 * sign-in.
 */
public final class ServerCalls {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private ServerCalls() {
    }

    /** One answer: the JSON envelope and the SESSION cookie it set ("SESSION=..."), if any. */
    public static final class Answer {
        public final JsonObject body;
        public final String sessionCookie;

        Answer(JsonObject body, String sessionCookie) {
            this.body = body;
            this.sessionCookie = sessionCookie;
        }

        public int code() {
            return body.get("code").getAsInt();
        }
    }

    /** POST /__admin/seed with the given JSON. */
    public static Answer seed(String json) throws IOException {
        return send(new Request.Builder().url(BackendServer.getBaseUrl() + "/__admin/seed")
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build());
    }

    /** POST form fields (name, value, name, value ...) to path, with an optional Cookie header. */
    public static Answer post(String path, String cookie, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i + 1 < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request.Builder b = new Request.Builder().url(BackendServer.getBaseUrl() + path).post(body.build());
        if (cookie != null) {
            b.header("Cookie", cookie);
        }
        return send(b.build());
    }

    /** GET /__admin/state: the stand-in's data. */
    public static JsonObject state() throws IOException {
        return send(new Request.Builder().url(BackendServer.getBaseUrl() + "/__admin/state").build())
                .body.getAsJsonObject("data");
    }

    private static Answer send(Request request) throws IOException {
        try (Response response = CLIENT.newCall(request).execute()) {
            String session = null;
            for (Map.Entry<String, List<String>> h : response.headers().toMultimap().entrySet()) {
                if (!h.getKey().equalsIgnoreCase("set-cookie")) {
                    continue;
                }
                for (String c : h.getValue()) {
                    String pair = c.split(";", 2)[0].trim();
                    if (pair.startsWith("SESSION=") && pair.length() > "SESSION=".length()) {
                        session = pair;
                    }
                }
            }
            JsonObject body = new JsonParser().parse(response.body().string()).getAsJsonObject();
            return new Answer(body, session);
        }
    }
}
