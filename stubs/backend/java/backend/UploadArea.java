// Stand-in for the app's server: multipart image uploads and serving stored files under /files/.
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * /upload/img/, /upload/waterimg/, /upload/imgPortrait/ and /upload/stream/ (session; multipart with a file part,
 * usually "file", plus "suffix" and "type") store the bytes and answer {"url": BASE/files/...}.
 * A portrait upload also becomes the doctor's portrait. /upload/stream/ (the older screens' voice
 * clips, "suffix" amr) is stored the same way. GET /files/PATH serves stored bytes.
 */
public final class UploadArea implements Area {

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        router.secured("/upload/img", (req, account) -> upload(req, account, false));
        router.secured("/upload/waterimg", (req, account) -> upload(req, account, false));
        router.secured("/upload/stream", (req, account) -> upload(req, account, false));
        router.secured("/upload/imgPortrait", (req, account) -> upload(req, account, true));
        router.prefix(FileStore.PREFIX, this::serve);
    }

    private Reply upload(Request req, JsonObject account, boolean portrait) throws ApiException {
        if (req.uploads().isEmpty()) {
            throw new ApiException(Reply.BAD_REQUEST, "没有上传文件");
        }
        Request.Upload file = req.uploads().get(0);
        for (Request.Upload u : req.uploads()) {
            if (u.field.equals("file")) {
                file = u;
            }
        }
        if (file.bytes.length == 0) {
            throw new ApiException(Reply.BAD_REQUEST, "上传文件为空");
        }
        String suffix = req.param("suffix", extension(file.filename)).replaceAll("[^A-Za-z0-9]", "");
        String path = "upload/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/"
                + b.store().nextId("F") + (suffix.isEmpty() ? "" : "." + suffix);
        String type = file.contentType == null || file.contentType.startsWith("application/octet-stream")
                ? FileStore.guessType(path) : file.contentType;
        b.files().put(path, type, file.bytes);
        String url = FileStore.url(req, path);
        if (portrait) {
            account.addProperty("portrait", url);
            b.accounts().touch(account);
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", url);
        return Reply.ok(data);
    }

    private Reply serve(Request req) {
        String path = req.path().substring(Math.min(req.path().length(), FileStore.PREFIX.length()));
        byte[] bytes = b.files().bytes(path);
        if (bytes == null) {
            return Reply.raw(404, "text/plain;charset=UTF-8", ("not found: " + path).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return Reply.raw(200, b.files().type(path), bytes);
    }

    private static String extension(String filename) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        return dot < 0 ? "" : filename.substring(dot + 1);
    }
}
