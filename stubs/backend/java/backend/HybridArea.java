// Stand-in for the app's server: the hybrid (H5) package version file ver.json and the zip it points to.
package backend;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * GET /ver.json answers the envelope with data {"version", "url", "md5", "size"}; "version" and
 * "url" are also repeated at the top level for a reader that treats ver.json as a plain file. The
 * version is the setting "hybridVersion" (default {@value #DEFAULT_VERSION}); "url" is the zip at
 * BASE/files/hybrid/matrix-VERSION.zip, built at start (and when the version setting changes) from
 * a tiny index.html.
 */
public final class HybridArea implements Area {

    static final String DEFAULT_VERSION = "1.0.0";

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        router.open("/ver.json", this::version);
        try {
            ensureZip(version());
        } catch (IOException e) {
            throw new IllegalStateException("cannot build the hybrid zip", e);
        }
    }

    private Reply version(Request req) throws IOException {
        String version = version();
        String path = ensureZip(version);
        byte[] zip = b.files().bytes(path);
        JsonObject data = new JsonObject();
        data.addProperty("version", version);
        data.addProperty("url", FileStore.url(req, path));
        data.addProperty("md5", md5(zip));
        data.addProperty("size", zip.length);
        JsonObject env = new JsonObject();
        env.addProperty("code", Reply.OK);
        env.addProperty("msg", "success");
        env.add("data", data);
        env.add("version", data.get("version"));
        env.add("url", data.get("url"));
        return Reply.raw(200, "application/json;charset=UTF-8",
                b.gson().toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private String version() {
        return b.store().setting("hybridVersion", DEFAULT_VERSION);
    }

    /** Builds and stores the zip for a version unless it is already stored; returns its path. */
    private String ensureZip(String version) throws IOException {
        String path = "hybrid/matrix-" + version.replaceAll("[^A-Za-z0-9._-]", "_") + ".zip";
        if (!b.files().has(path)) {
            String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>matrix</title></head>\n"
                    + "<body><p id=\"version\">" + version + "</p></body></html>\n";
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write(html.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.close();
            b.files().put(path, "application/zip", out.toByteArray());
        }
        return path;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
