// Stand-in for the app's server: the older main screen's home tab (task list, banners) and its order detail.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Paths the older generation's main screen and order screen ask for (all on the stored orders, see
 * {@link Orders}; rows in the older order form {id, abstractId, title, serveType, status (the
 * state word), priceText, updated (ms), patPortrait, ownerName, ownerMemberId, phone, address,
 * appointDate, description, showFrame, hideTime}):
 * <ul>
 * <li>/doctor/showtasklist/ (page): the orders waiting for the doctor (applied) and the GP's
 * referral requests to answer (未接受, 被拒绝; see {@link ServeReferralArea#gpRows}), newest first,
 * as data.orders with a top-level "hasnextpage".</li>
 * <li>/doctor/serviceOrderList/ (page): the room tab's list in the same form, the orders in
 * service and the GP's referrals sent on (待接诊, 待服务).</li>
 * <li>/homePage/doctor/image/ (type): the home banners of that type as data.imageList
 * {id, url, title, detailLink, func, jumpData: the banner's jump {func, target, params {title,
 * link: detailLink}}}.</li>
 * <li>/doctor/orderDetail/ (abstractId): data.orders[0] and data.appShow {type: 1 consultation,
 * 2 phone, 3 door visit, 4 other; tuwen/dianhua: the chat and call are open (serving); isOnclick:
 * the door-visit feedback can be filled in (serving); isEdit: none given yet}. showFrame: 1 waiting
 * (accept or refuse), 3 serving (finish), 0 otherwise.</li>
 * </ul>
 * The home tab's doctor card reads /doctor/showdoctorinfo/'s data.doctorInfo[0] in the older form
 * ({@link #olderDoctorKeys}): name, url (portrait), hospatilName, signCount (patients signed with
 * the doctor) and waitingCount (orders waiting for him).
 */
public final class OlderHomeArea implements Area {

    private static final int PAGE_SIZE = 10;

    private Backend b;
    private Orders orders;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        this.orders = new Orders(backend.store(), backend.accounts());
        router.secured("/doctor/showtasklist", (req, a) -> page(req, rows(a, "1",
                ServeReferralArea.APPLYING, ServeReferralArea.REFUSED)));
        router.secured("/doctor/serviceOrderList", (req, a) -> page(req, rows(a, "2",
                ServeReferralArea.WAITING, ServeReferralArea.SERVING)));
        router.open("/homePage/doctor/image", this::banners);
        router.secured("/doctor/orderDetail", this::detail);
    }

    /** Adds the older doctor card's keys to a doctor view. */
    static void olderDoctorKeys(Backend b, JsonObject view, JsonObject account) {
        view.addProperty("name", DataStore.str(account, "realname", ""));
        view.addProperty("url", DataStore.str(account, "portrait", ""));
        view.addProperty("hospatilName", DataStore.str(account, "hospitalName", ""));
        String mobile = PatientArea.mobile(account);
        int signed = 0;
        for (JsonElement e : b.store().list("patients")) {
            JsonObject rel = PatientArea.relation(e.getAsJsonObject(), mobile);
            if (rel != null && DataStore.num(rel, "signStatus", 0) == 2) {
                signed++;
            }
        }
        view.addProperty("signCount", String.valueOf(signed));
        view.addProperty("waitingCount", String.valueOf(
                new Orders(b.store(), b.accounts()).list(DataStore.str(account, "id", ""), "1").size()));
    }

    /** The rows of the doctor's orders in a tab and of his referrals in the given states, newest first. */
    private List<JsonObject> rows(JsonObject account, String tab, String... referralStates) {
        String me = DataStore.str(account, "id", "");
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject o : orders.list(me, tab)) {
            all.add(row(o));
        }
        all.addAll(ServeReferralArea.gpRows(b, me, referralStates));
        all.sort((x, y) -> Long.compare(y.get("updated").getAsLong(), x.get("updated").getAsLong()));
        return all;
    }

    private Reply page(Request req, List<JsonObject> all) throws ApiException {
        int page = Math.max(1, req.intParam("page", 1));
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        JsonArray rows = new JsonArray();
        for (JsonObject o : all.subList(from, to)) {
            rows.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("orders", rows);
        return Reply.ok(data).top("hasnextpage", to < all.size());
    }

    private Reply banners(Request req) throws ApiException {
        JsonArray list = new JsonArray();
        for (JsonObject banner : Banners.list(b.store(), "home", req.intParam("type", 1))) {
            JsonObject v = new JsonObject();
            v.addProperty("id", DataStore.str(banner, "id", ""));
            v.addProperty("url", DataStore.str(banner, "uri", DataStore.str(banner, "url", "")));
            v.addProperty("title", DataStore.str(banner, "title", ""));
            v.addProperty("detailLink", DataStore.str(banner, "detailLink", ""));
            v.addProperty("func", DataStore.str(banner, "func", ""));
            JsonObject params = new JsonObject();
            params.addProperty("title", DataStore.str(banner, "title", ""));
            params.addProperty("link", DataStore.str(banner, "detailLink", ""));
            JsonObject jump = new JsonObject();
            jump.addProperty("func", DataStore.str(banner, "func", ""));
            jump.addProperty("target", DataStore.str(banner, "target", ""));
            jump.add("params", params);
            v.add("jumpData", jump);
            list.add(v);
        }
        JsonObject data = new JsonObject();
        data.add("imageList", list);
        return Reply.ok(data);
    }

    private Reply detail(Request req, JsonObject account) throws ApiException {
        JsonObject o = orders.mine(req, account, false);
        String state = Orders.state(o);
        boolean serving = Orders.SERVING.equals(state);
        JsonObject r = row(o);
        r.addProperty("showFrame", Orders.APPLIED.equals(state) && !DataStore.bool(o, "_accepting") ? 1 : serving ? 3 : 0);
        JsonObject show = new JsonObject();
        String type = DataStore.str(o, "serveType", "");
        show.addProperty("type", type.contains("图文") ? 1 : type.contains("电话") ? 2
                : type.contains(Orders.DOOR_SERVICE) ? 3 : 4);
        show.addProperty("tuwen", serving);
        show.addProperty("dianhua", serving);
        show.addProperty("isOnclick", serving);
        show.addProperty("isEdit", !o.has("_feedback"));
        JsonArray list = new JsonArray();
        list.add(r);
        JsonObject data = new JsonObject();
        data.add("orders", list);
        data.add("appShow", show);
        return Reply.ok(data);
    }

    private static JsonObject row(JsonObject o) {
        String id = DataStore.str(o, "id", "");
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("abstractId", id);
        r.addProperty("title", DataStore.str(o, "title", ""));
        r.addProperty("name", DataStore.str(o, "title", ""));
        r.addProperty("serveType", DataStore.str(o, "serveType", ""));
        r.addProperty("status", Orders.label(o));
        r.addProperty("priceText", "¥" + DataStore.str(o, "price", "0"));
        r.addProperty("updated", String.valueOf(millis(DataStore.str(o, "created", ""))));
        r.addProperty("patPortrait", DataStore.str(o, "patientImg", ""));
        r.addProperty("ownerName", DataStore.str(o, "patientName", ""));
        r.addProperty("ownerId", DataStore.str(o, "patientId", ""));
        r.addProperty("ownerMemberId", DataStore.str(o, "memberId", ""));
        r.addProperty("phone", DataStore.str(o, "patientTel", ""));
        r.addProperty("address", DataStore.str(o, "patientAddress", ""));
        r.addProperty("appointDate", DataStore.str(o, "serveTime", ""));
        r.addProperty("description", DataStore.str(o, "description", ""));
        r.addProperty("hideTime", DataStore.str(o, "serveTime", "").isEmpty());
        return r;
    }

    static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }
}
