// Stand-in for the app's server: voice recordings uploaded by the recording screens.
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * /upload/streamAmrToMp3/ (session; multipart "file", an AMR recording, plus "suffix" and "type")
 * stores the recording under /files/voice/ and answers {"url"}. No converter is at hand, so the
 * AMR bytes are kept as they are; a file that is not AMR is refused.
 */
public final class RecordingArea implements Area {

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        router.secured("/upload/streamAmrToMp3", this::upload);
    }

    private Reply upload(Request req, JsonObject account) throws ApiException {
        Request.Upload file = null;
        for (Request.Upload u : req.uploads()) {
            if (file == null || u.field.equals("file")) {
                file = u;
            }
        }
        if (file == null || file.bytes.length == 0) {
            throw new ApiException(Reply.BAD_REQUEST, "没有上传文件");
        }
        byte[] magic = "#!AMR".getBytes(StandardCharsets.US_ASCII);
        boolean amr = file.bytes.length > magic.length;
        for (int i = 0; amr && i < magic.length; i++) {
            amr = file.bytes[i] == magic[i];
        }
        if (!amr) {
            throw new ApiException(Reply.BAD_REQUEST, "录音格式不正确");
        }
        String path = "voice/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/"
                + b.store().nextId("V") + ".amr";
        b.files().put(path, "audio/amr", file.bytes);
        JsonObject data = new JsonObject();
        data.addProperty("url", FileStore.url(req, path));
        return Reply.ok(data);
    }
}
