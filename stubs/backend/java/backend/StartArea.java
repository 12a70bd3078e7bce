// Stand-in for the app's server: the start-page banner and the member info / token call.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * /startpage/image/show (type) answers {"image": banner} with the first stored banner of place
 * "start" and that type (by "sort"), or {} when there is none. /member/h5memberinfo/ answers a
 * "token" response header (Base64 text; the app reverses it and sends it back as X-Fentedor-Token)
 * and, with a session, the member info the app's approve and personal-centre beans read; the last
 * token is kept on the session. Without a session the data is {}, not code 2, because the start
 * page calls this before login.
 */
public final class StartArea implements Area {

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        router.open("/startpage/image/show", this::startImage);
        router.open("/member/h5memberinfo", this::memberInfo);
    }

    private Reply startImage(Request req) throws ApiException {
        int type = req.intParam("type", 2);
        JsonObject data = new JsonObject();
        JsonObject banner = Banners.list(b.store(), "start", type).stream().findFirst().orElse(null);
        if (banner != null) {
            data.add("image", banner);
        }
        return Reply.ok(data);
    }

    private Reply memberInfo(Request req) {
        String token = Base64.getEncoder().encodeToString(
                (SessionStore.randomHex(12) + ":" + System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
        JsonObject account = req.account();
        if (account != null) {
            b.sessions().remember(req.sessionId(), "token", token);
        }
        JsonObject data = account == null ? new JsonObject() : member(account);
        return Reply.ok(data).header("token", token);
    }

    /** Member info: doctor fields plus certified (text), roleId, roleName, hospital, personalPageRouter. */
    private JsonObject member(JsonObject account) {
        JsonObject m = b.accounts().doctorView(account);
        int type = DataStore.num(account, "doctorType", 0);
        m.addProperty("certified", String.valueOf(DataStore.num(account, "isCertified", 0)));
        if (!m.has("roleId")) {
            m.addProperty("roleId", type);
        }
        if (!m.has("roleName")) {
            m.add("roleName", m.get("doctorTypeText"));
        }
        if (!m.has("hospital")) {
            JsonObject h = new JsonObject();
            h.addProperty("hospitalId", DataStore.str(account, "hospitalId", ""));
            h.addProperty("hospitalName", DataStore.str(account, "hospitalName", ""));
            m.add("hospital", h);
        }
        if (!m.has("personalPageRouter")) {
            JsonElement route = m.get("doctorDetailRoute");
            m.add("personalPageRouter", route);
        }
        return m;
    }
}
