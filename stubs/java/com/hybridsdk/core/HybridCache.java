/* Stand-in for the hybrid WebView SDK (com.hybridsdk), which is not served: written from the app's call sites. */
package com.hybridsdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hybridsdk.utils.Consts;
import com.hybridsdk.utils.FileUtil;
import com.hybridsdk.utils.lIog.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Keeps the offline copy of the web app up to date. checkVersion fetches the version json
 * ({"version": "...", "url": "zip url, absolute or relative to the json"}), and when its version
 * differs from the stored one (file hybrid_data_version in FileUtil.getRootDir) or the unpacked
 * copy is missing, downloads the zip, unpacks it into getRootDir/hybrid_webapp and stores the
 * version. The result is reported on the main thread.
 */
public class HybridCache {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static OkHttpClient sClient;

    /** Result of checkVersion. */
    public interface UpZipCallBack {
        /** The unpacked web app matches the server version (downloaded now or already present). */
        void upZipSuccess();

        /** The check, download or unpacking failed. */
        void upZipFailure();
    }

    public static void checkVersion(Context context, final String verJsonUrl, final UpZipCallBack callBack) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        HybridManager.setContext(appContext);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    update(appContext, verJsonUrl);
                    ok = true;
                } catch (Exception e) {
                    Logger.e("hybrid cache update failed: " + e);
                    ok = false;
                }
                report(callBack, ok);
            }
        }, "hybrid-cache");
        worker.start();
    }

    private static void update(Context context, String verJsonUrl) throws IOException {
        HttpUrl jsonUrl = HttpUrl.parse(verJsonUrl == null ? "" : verJsonUrl);
        if (jsonUrl == null) {
            throw new IOException("bad version url: " + verJsonUrl);
        }
        JsonObject json = parseVersionJson(get(jsonUrl));
        String version = string(json, Consts.VERSION_KEY);
        String zip = string(json, Consts.VERSION_URL_KEY);
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(zip)) {
            throw new IOException("version json lacks version or url");
        }

        File root = FileUtil.getRootDir(context);
        File versionFile = new File(root, Consts.DATA_VERSION_FILE);
        File webapp = new File(root, Consts.WEBAPP_DIR);
        String stored = FileUtil.readText(versionFile);
        if (version.equals(stored == null ? null : stored.trim()) && webapp.isDirectory()) {
            Logger.i("hybrid web app is up to date: " + version);
            return;
        }

        HttpUrl zipUrl = jsonUrl.resolve(zip);
        if (zipUrl == null) {
            throw new IOException("bad zip url: " + zip);
        }
        File tmp = new File(root, Consts.WEBAPP_DIR + "_tmp");
        FileUtil.deleteAllFile(tmp);
        Response response = client().newCall(new Request.Builder().url(zipUrl).build()).execute();
        try {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("zip download failed: HTTP " + response.code());
            }
            InputStream in = body.byteStream();
            FileUtil.unZip(in, tmp);
        } catch (IOException e) {
            FileUtil.deleteAllFile(tmp);
            throw e;
        } finally {
            response.close();
        }

        FileUtil.deleteAllFile(versionFile);
        FileUtil.deleteAllFile(webapp);
        if (!tmp.renameTo(webapp)) {
            FileUtil.deleteAllFile(tmp);
            throw new IOException("cannot move unpacked web app into place");
        }
        FileUtil.writeText(versionFile, version);
        Logger.i("hybrid web app updated to " + version);
    }

    private static String get(HttpUrl url) throws IOException {
        Response response = client().newCall(new Request.Builder().url(url).build()).execute();
        try {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("GET " + url + " failed: HTTP " + response.code());
            }
            return body.string();
        } finally {
            response.close();
        }
    }

    private static JsonObject parseVersionJson(String text) throws IOException {
        try {
            JsonElement element = new JsonParser().parse(text);
            if (element != null && element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // reported below
        }
        throw new IOException("version json is not an object");
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        if (value == null || value.isJsonNull() || !value.isJsonPrimitive()) {
            return null;
        }
        return value.getAsString().trim();
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    private static void report(final UpZipCallBack callBack, final boolean ok) {
        if (callBack == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callBack.upZipSuccess();
                } else {
                    callBack.upZipFailure();
                }
            }
        });
    }
}
