package com.fentedor.medidoctorcbd.ui.main;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import backend.BackendServer;

/**
 * Test access to the backend stand-in: seeding and reading its data through the admin endpoints,
 * and logging in through the app's own HTTP client so the session cookie is in its cookie store.
 */
public final class StandIn {
    private StandIn() {
    }

    /** POSTs a body to an admin path and returns the answer's "data". */
    public static JsonObject admin(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.getBaseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            JsonObject env = new JsonParser().parse(s.useDelimiter("\\A").next()).getAsJsonObject();
            if (env.get("code").getAsInt() != 2000) {
                throw new AssertionError(path + ": " + env);
            }
            return env.getAsJsonObject("data");
        }
    }

    public static JsonObject seed(String json) throws Exception {
        return admin("/__admin/seed", json);
    }

    /** The stand-in's whole data. */
    public static JsonObject state() throws Exception {
        return admin("/__admin/state", "");
    }

    /** Logs in through the app's HTTP client; fails the test when the stand-in refuses. */
    public static void login(String mobile, String pwd) throws Exception {
        final ResponseCode[] result = {null};
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("pwd", pwd);
        HttpUtil.getInstance().httPost(Urls.LOGIN, params, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String s, ResponseCode code, int id) {
                result[0] = code;
            }

            @Override
            public void onFailure(ResponseCode code, int id) {
                result[0] = code;
            }
        }, "test_login", 1);
        TestSupport.waitFor(() -> result[0] != null);
        if (result[0].getCode() != 2000) {
            throw new AssertionError("login refused: " + result[0].getMsg());
        }
    }
}
