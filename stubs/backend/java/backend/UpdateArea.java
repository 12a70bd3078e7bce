// Stand-in for the app's server: the app version check and the installation packages it points to.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * /device/supportservice/ (no session needed; the app asks before login too) answers
 * {"list": [info]} with info = {forceUpdate, version, packageSize, downloadUrl, updateContent,
 * hasIncoming, hasMessage, chatUrl, relogin}.
 * <p>
 * Releases are records of the list "appVersions": {version: "2.8.0", updateContent, forced
 * (bool), downloadUrl (optional; when absent the package built for that version is served at
 * BASE/files/apk/doctor-VERSION.apk)}. The newest release is offered. The app's version is read
 * from its User-Agent ("...-hybrid-VERSION-appName", the header the app adds to its requests) or a
 * "version" parameter: a version at or above the newest release gets forceUpdate 0 (nothing to
 * do); an older or unknown version gets 2 when any newer release is marked forced, otherwise 1.
 * hasMessage is 1 when the session's doctor has unread messages; chatUrl is the setting
 * "chatUrl", else the running chat websocket; hasIncoming and relogin are 0. With no release
 * stored the list holds one entry with forceUpdate 0.
 */
public final class UpdateArea implements Area {

    private static final Pattern UA_VERSION = Pattern.compile("hybrid-(\\d+(?:\\.\\d+)*)");

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        router.open("/device/supportservice", this::supportService);
    }

    private Reply supportService(Request req) throws IOException {
        JsonArray list = new JsonArray();
        JsonObject latest = null;
        List<JsonObject> releases = releases();
        for (JsonObject r : releases) {
            if (latest == null || compare(version(r), version(latest)) > 0) {
                latest = r;
            }
        }
        if (latest != null) {
            String client = clientVersion(req);
            int force;
            if (client != null && compare(client, version(latest)) >= 0) {
                force = 0;
            } else {
                force = 1;
                for (JsonObject r : releases) {
                    if ((client == null || compare(version(r), client) > 0) && DataStore.bool(r, "forced")) {
                        force = 2;
                    }
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("forceUpdate", force);
            info.addProperty("version", version(latest));
            if (latest.has("downloadUrl")) {
                info.addProperty("downloadUrl", DataStore.str(latest, "downloadUrl", ""));
                info.addProperty("packageSize", DataStore.str(latest, "packageSize", ""));
            } else {
                String path = ensurePackage(latest);
                info.addProperty("downloadUrl", FileStore.url(req, path));
                info.addProperty("packageSize", size(b.files().bytes(path).length));
            }
            info.addProperty("updateContent", DataStore.str(latest, "updateContent", ""));
            info.addProperty("hasIncoming", 0);
            info.addProperty("hasMessage", hasUnread(req.account()) ? 1 : 0);
            info.addProperty("chatUrl", chatUrl());
            info.addProperty("relogin", 0);
            list.add(info);
        } else {
            // no release stored: nothing to update, but the chat address is still handed over
            JsonObject info = new JsonObject();
            info.addProperty("forceUpdate", 0);
            info.addProperty("hasIncoming", 0);
            info.addProperty("hasMessage", hasUnread(req.account()) ? 1 : 0);
            info.addProperty("chatUrl", chatUrl());
            info.addProperty("relogin", 0);
            list.add(info);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** The setting "chatUrl", else the running chat websocket's address. */
    private String chatUrl() {
        String running = ChatArea.chatUrl();
        return b.store().setting("chatUrl", running == null ? "" : running);
    }

    private List<JsonObject> releases() {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : b.store().list("appVersions")) {
            if (e.isJsonObject() && !version(e.getAsJsonObject()).isEmpty()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static String version(JsonObject release) {
        return DataStore.str(release, "version", "").trim();
    }

    /** The app's version from the "version" parameter or its User-Agent, null when neither has one. */
    private static String clientVersion(Request req) {
        String v = req.param("version");
        if (v != null && v.trim().matches("\\d+(\\.\\d+)*")) {
            return v.trim();
        }
        String ua = req.header("user-agent");
        if (ua != null) {
            Matcher m = UA_VERSION.matcher(ua);
            if (m.find()) {
                return m.group(1);
            }
        }
        return null;
    }

    /** Compares dotted versions part by part as numbers: "2.10" is above "2.9"; missing parts count as 0. */
    static int compare(String a, String c) {
        String[] x = a.split("\\.");
        String[] y = c.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? number(x[i]) : 0;
            long q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        try {
            return Long.parseLong(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private boolean hasUnread(JsonObject account) {
        if (account == null) {
            return false;
        }
        String self = DataStore.str(account, "id", "");
        for (JsonElement e : b.store().list("messages")) {
            JsonObject m = e.getAsJsonObject();
            String owner = DataStore.str(m, "_owner", null);
            if ((owner == null || owner.equals(self)) && DataStore.num(m, "isRead", 0) == 0) {
                return true;
            }
        }
        return false;
    }

    /** Builds and stores the package of a release unless it is stored; returns its path. */
    private String ensurePackage(JsonObject release) throws IOException {
        String version = version(release);
        String path = "apk/doctor-" + version.replaceAll("[^A-Za-z0-9._-]", "_") + ".apk";
        if (!b.files().has(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nVersion-Name: " + version + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("assets/release.txt"));
            zip.write(DataStore.str(release, "updateContent", "").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.close();
            b.files().put(path, "application/vnd.android.package-archive", out.toByteArray());
        }
        return path;
    }

    /** A size as the app shows it: "856B", "12.5KB", "3.2MB". */
    static String size(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024.0);
        }
        return String.format(Locale.US, "%.1fMB", bytes / (1024.0 * 1024.0));
    }
}
