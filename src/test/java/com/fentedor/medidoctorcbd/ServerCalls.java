package com.fentedor.medidoctorcbd;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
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
 * Calls to the backend stand-in from outside the app: seeding data and reading its state through
 * the admin endpoints, and the requests a web page makes itself (its own XHR, with its own
 * cookies), e.g. the login page's sign-in; and a sign-in through the app's own HTTP client, so the
 * session cookie is in its cookie store.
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

    /** POSTs a JSON body to an admin path and returns the answer's "data"; fails the test when refused. */
    public static JsonObject admin(String path, String json) throws IOException {
        Answer answer = send(new Request.Builder().url(BackendServer.getBaseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build());
        if (answer.code() != 2000) {
            throw new AssertionError(path + ": " + answer.body);
        }
        return answer.body.getAsJsonObject("data");
    }

    /** POST /__admin/seed with the given JSON. */
    public static JsonObject seed(String json) throws IOException {
        return admin("/__admin/seed", json);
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

    /** The stand-in's whole data. */
    public static JsonObject state() throws IOException {
        return admin("/__admin/state", "");
    }

    /** Logs in through the app's HTTP client and answers the doctor; fails the test when refused. */
    public static JsonObject login(String mobile, String pwd) throws Exception {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("pwd", pwd);
        ResponseCode result = appPost(Urls.LOGIN, params);
        if (result.getCode() != 2000) {
            throw new AssertionError("login refused: " + result.getMsg());
        }
        return result.getResponseJson().getAsJsonArray("doctor").get(0).getAsJsonObject();
    }

    /** POSTs through the app's HTTP client (its session), as another request of the app would, and waits for the answer. */
    public static ResponseCode appPost(String url, RequestParams params) throws Exception {
        final ResponseCode[] result = {null};
        HttpUtil.getInstance().httPost(url, params, new ParseCallBack<Object>() {
            @Override
            public void onSuccess(Object o, ResponseCode code, int id) {
                result[0] = code;
            }

            @Override
            public void onFailure(ResponseCode code, int id) {
                result[0] = code;
            }
        }, "test_post", 1);
        TestSupport.waitFor(() -> result[0] != null);
        return result[0];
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
