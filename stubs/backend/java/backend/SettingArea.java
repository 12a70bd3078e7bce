// Stand-in for the app's server: feedback from the settings screen and the about page.
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * /doctor/appsuggest/ (session; content, 1 to 500 characters) stores a record of the list
 * "feedback" ({id, _owner, content, created}) and answers {"id"}. GET /approve/aboutus.html is the
 * about page: the app name and the settings "aboutText" and "servicePhone".
 */
public final class SettingArea implements Area {

    static final int MAX_FEEDBACK = 500;

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        router.secured("/doctor/appsuggest", this::feedback);
        router.open("/approve/aboutus.html", req -> page());
    }

    private Reply feedback(Request req, JsonObject account) throws ApiException {
        String content = req.param("content", "").trim();
        if (content.isEmpty()) {
            throw new ApiException(Reply.BAD_REQUEST, "请输入反馈内容");
        }
        if (content.length() > MAX_FEEDBACK) {
            throw new ApiException(Reply.BAD_REQUEST, "反馈内容不能超过" + MAX_FEEDBACK + "字");
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("id", b.store().nextId("FB"));
        rec.add("_owner", account.get("id"));
        rec.addProperty("content", content);
        rec.addProperty("created", Accounts.now());
        b.store().list("feedback").add(rec);
        JsonObject data = new JsonObject();
        data.add("id", rec.get("id"));
        return Reply.ok(data);
    }

    private Reply page() {
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>关于我们</title></head>\n<body>"
                + "<h1>医生</h1><p>" + escape(b.store().setting("aboutText", "为医生提供签约、转诊与在线服务的工作平台。"))
                + "</p><p>客服电话：" + escape(b.store().setting("servicePhone", "400-000-0000")) + "</p></body></html>\n";
        return Reply.raw(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
