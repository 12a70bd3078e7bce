// Stand-in for the app's server: the doctor's QR card and where a scanned code leads.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Endpoints (all need a session):
 * <ul>
 * <li>/doctor/qr/ answers {"list": [{name, hospital, headurl, qrcode}]}: the doctor's card; qrcode
 * is the text the code holds, the address of the doctor's page (setting "doctorQrBase", default
 * BASE/qr/doctor?id=) followed by the doctor's id.</li>
 * <li>/doctor/jump/url/ (url: the scanned text, URL-encoded by the app) answers {"router"}: a
 * doctor's card leads to "router://doctorDetails?doctorId=..", another page of this server (such
 * as a group's join page) to the app's web screen "router://doctorHybridWebView?url=<path>", any
 * other web address to that screen with the whole address. Blank text, text that is no web
 * address and the card of an unknown doctor are refused.</li>
 * </ul>
 */
public final class QrArea implements Area {

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        router.secured("/doctor/qr", this::card);
        router.secured("/doctor/jump/url", this::jump);
    }

    private String cardBase(Request req) {
        return b.store().setting("doctorQrBase", req.baseUrl() + "/qr/doctor?id=");
    }

    private Reply card(Request req, JsonObject account) {
        JsonObject card = new JsonObject();
        card.addProperty("name", DataStore.str(account, "realname", ""));
        card.addProperty("hospital", DataStore.str(account, "hospitalName", ""));
        card.addProperty("headurl", DataStore.str(account, "portrait", ""));
        card.addProperty("qrcode", cardBase(req) + DataStore.str(account, "id", ""));
        JsonArray list = new JsonArray();
        list.add(card);
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    private Reply jump(Request req, JsonObject account) throws ApiException {
        String text = decode(req.param("url", "")).trim();
        if (text.isEmpty()) {
            throw new ApiException(Reply.BAD_REQUEST, "未识别到二维码");
        }
        String router;
        if (text.startsWith(cardBase(req))) {
            JsonObject doctor = b.accounts().byId(text.substring(cardBase(req).length()));
            if (doctor == null) {
                throw new ApiException(Reply.NOT_FOUND, "该医生不存在");
            }
            router = "router://doctorDetails?doctorId=" + DataStore.str(doctor, "id", "");
        } else {
            URI uri;
            try {
                uri = new URI(text);
            } catch (URISyntaxException e) {
                uri = null;
            }
            if (uri == null || uri.getHost() == null
                    || !("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))) {
                throw new ApiException(Reply.BAD_REQUEST, "无法识别的二维码");
            }
            String page = text;
            if (text.startsWith(req.baseUrl() + "/")) {
                page = text.substring(req.baseUrl().length());
            }
            router = "router://doctorHybridWebView?url=" + encode(page);
        }
        JsonObject data = new JsonObject();
        data.addProperty("router", router);
        return Reply.ok(data);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
