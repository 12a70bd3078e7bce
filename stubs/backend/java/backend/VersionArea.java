// Stand-in for the app's server: the app version check, which also tells the app where the chat server is.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * /device/supportservice/ answers {"list": [{version, forceUpdate (0 none, 1 offered, 2 forced),
 * packageSize, downloadUrl, updateContent, chatUrl, hasMessage, hasIncoming, relogin}]}. The
 * version data are the settings "appVersion" (default "1.0.0"), "forceUpdate" (default 0),
 * "packageSize", "downloadUrl", "updateContent"; chatUrl is the setting "chatUrl" or else the
 * running chat websocket ({@link ChatArea#chatUrl()}). With a session, hasMessage says whether
 * the doctor has unread chat messages.
 */
public final class VersionArea implements Area {

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        router.open("/device/supportservice", this::check);
    }

    private Reply check(Request req) {
        JsonObject v = new JsonObject();
        v.addProperty("version", b.store().setting("appVersion", "1.0.0"));
        v.addProperty("forceUpdate", b.store().settingInt("forceUpdate", 0));
        v.addProperty("packageSize", b.store().setting("packageSize", ""));
        v.addProperty("downloadUrl", b.store().setting("downloadUrl", ""));
        v.addProperty("updateContent", b.store().setting("updateContent", ""));
        String chatUrl = ChatArea.chatUrl();
        v.addProperty("chatUrl", b.store().setting("chatUrl", chatUrl == null ? "" : chatUrl));
        JsonObject account = req.account();
        v.addProperty("hasMessage", account != null && new Chats(b).unreadTotal(account) > 0 ? 1 : 0);
        v.addProperty("hasIncoming", 0);
        v.addProperty("relogin", 0);
        JsonArray list = new JsonArray();
        list.add(v);
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }
}
