// Stand-in for the app's server: the doctor's service orders (lists, detail, accept, transfer, changes, feedback).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The doctor's order endpoints (all need a session; an order is found by "abstractId" among the
 * orders the doctor serves, see {@link Orders}):
 * <ul>
 * <li>/doctor/serveList (page, status 1|2|3, doctorId: own or a team member's) answers
 * {"serveList": [...], "hasnextpage"} with a pager.</li>
 * <li>/doctor/order/detail, /doctor/see/more, /load/accept/info: the detail, the extra detail
 * and the accept screen's data.</li>
 * <li>/doctor/acceptDetail (applied → serving, or → the insurance step when the order offers
 * insurance), /doctor/refuseDetail (content), /doctor/finishDetail (serving → finished),
 * /complete/single/call (phone service done).</li>
 * <li>/load/order/team (doctors to hand an order to), /transfer/order (doctorId).</li>
 * <li>/medical/getAppointmentTime, /doctor/constantTypeList (the order's "serviceWays"),
 * /doctor/updateOrder (time "yyyy-M-d H:mm" in the future and/or serviceType of those ways).</li>
 * <li>/doctor/feedback/get and /doctor/feedback/save (door-visit feedback; serving orders only).</li>
 * <li>/html/DserveArrange (the service table page, HTML).</li>
 * <li>POST /__admin/orders seeds {"insurances": [...], "services": [...], "orders": [{"doctor":
 * mobile, "state", "title", "serveType", "model", "patientName", "patientTel", "serviceWays",
 * "introduce" and "introduceUrl" (the service introduction link), ...}]}.</li>
 * </ul>
 */
public final class OrderArea implements Area {

    private static final int PAGE_SIZE = 10;

    private Backend b;
    private Orders orders;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        this.orders = new Orders(backend.store(), backend.accounts());
        router.secured("/doctor/serveList", this::list);
        router.secured("/doctor/order/detail", (req, a) -> Reply.ok(detail(req, orders.mine(req, a, false))));
        router.secured("/doctor/see/more", (req, a) -> Reply.ok(more(orders.mine(req, a, false))));
        router.secured("/load/accept/info", (req, a) -> Reply.ok(acceptInfo(req, a, orders.mine(req, a, true))));
        router.secured("/doctor/acceptDetail", this::accept);
        router.secured("/doctor/refuseDetail", this::refuse);
        router.secured("/doctor/finishDetail", this::finish);
        router.secured("/complete/single/call", this::callDone);
        router.secured("/load/order/team", this::transferDoctors);
        router.secured("/transfer/order", this::transfer);
        router.secured("/medical/getAppointmentTime", (req, a) -> appointmentTimes());
        router.secured("/doctor/constantTypeList", (req, a) -> serviceWays(orders.mine(req, a, false)));
        router.secured("/doctor/updateOrder", this::modify);
        router.secured("/doctor/feedback/get", this::feedback);
        router.secured("/doctor/feedback/save", this::saveFeedback);
        router.open("/html/DserveArrange", this::serviceTable);
        router.open("/__admin/orders", this::seed);
    }

    // ---- lists -------------------------------------------------------------------------

    private Reply list(Request req, JsonObject account) throws ApiException {
        String status = req.require("status");
        String doctorId = req.param("doctorId", "");
        String me = DataStore.str(account, "id", "");
        if (doctorId.isEmpty() || doctorId.equals("null")) {
            doctorId = me;
        } else if (!doctorId.equals(me) && !onTeam(account, doctorId)) {
            throw new ApiException(Reply.AUTH_FAILED, "无权查看该医生的订单");
        }
        List<JsonObject> all = orders.list(doctorId, status);
        int page = Math.max(1, req.intParam("page", 1));
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        JsonArray rows = new JsonArray();
        for (JsonObject o : all.subList(from, to)) {
            rows.add(row(o));
        }
        JsonObject data = new JsonObject();
        data.add("serveList", rows);
        data.addProperty("hasnextpage", to < all.size());
        return Reply.ok(data).top("hasnextpage", to < all.size());
    }

    private boolean onTeam(JsonObject account, String doctorId) {
        for (JsonObject m : b.accounts().team(account)) {
            if (doctorId.equals(DataStore.str(m, "id", ""))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject row(JsonObject o) {
        String id = DataStore.str(o, "id", "");
        String state = Orders.state(o);
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("abstractId", id);
        r.addProperty("title", DataStore.str(o, "title", ""));
        r.addProperty("serveType", DataStore.str(o, "serveType", ""));
        r.addProperty("serveTypeColor", DataStore.str(o, "serveTypeColor", "#4A90E2"));
        r.addProperty("orderCreateDate", DataStore.str(o, "created", ""));
        r.addProperty("orderStatusMsg", Orders.label(o));
        r.addProperty("status", Orders.tab(state));
        r.addProperty("globalType", DataStore.str(o, "globalType", ""));
        r.addProperty("earnings", Orders.FINISHED.equals(state)
                ? "收益：" + DataStore.str(o, "price", "0") + "元" : "");
        r.addProperty("routeUrl", Orders.APPLIED.equals(state)
                ? "router://acceptOrReject?abstractId=" + id
                : "router://doctorOrderDetail?abstractId=" + id);
        return r;
    }

    // ---- detail views ------------------------------------------------------------------

    private JsonObject detail(Request req, JsonObject o) {
        String id = DataStore.str(o, "id", "");
        String state = Orders.state(o);
        boolean serving = Orders.SERVING.equals(state);
        String model = DataStore.str(o, "model", "1");
        JsonObject d = new JsonObject();
        d.addProperty("abstractId", id);
        d.addProperty("memberId", DataStore.str(o, "memberId", ""));
        d.addProperty("globalType", DataStore.str(o, "globalType", ""));
        d.addProperty("patientName", DataStore.str(o, "patientName", ""));
        d.addProperty("patientTel", DataStore.str(o, "patientTel", ""));
        d.addProperty("patientAddress", DataStore.str(o, "patientAddress", ""));
        d.addProperty("patientImg", DataStore.str(o, "patientImg", ""));
        d.addProperty("description", DataStore.str(o, "description", ""));
        d.add("diseaseImgUrl", array(o, "diseaseImgUrl"));
        d.add("descVoiceList", array(o, "descVoiceList"));
        d.addProperty("introduce", DataStore.str(o, "introduce", ""));
        d.addProperty("introduceUrl", DataStore.str(o, "introduceUrl", ""));
        d.addProperty("model", model);
        d.addProperty("showFrame", serving ? DataStore.num(o, "showFrame", 0) : 0);
        d.addProperty("showOrderComplete", serving);

        String notServing = Orders.FINISHED.equals(state) ? "订单已完成" : "订单不在服务中";
        JsonArray shows = new JsonArray();
        String table = req.baseUrl() + "/html/DserveArrange?abstractId=" + id;
        String when = DataStore.str(o, "serveTime", "");
        if ("1".equals(model)) {
            JsonObject s = show("bg_long_white", DataStore.str(o, "servePackName", ""),
                    when.isEmpty() ? "待预约" : when, "FWAPB", table, serving, notServing);
            s.addProperty("serviceA", "上门次数");
            s.addProperty("serviceAcount", DataStore.num(o, "visits", 1) + "次");
            s.addProperty("serviceB", "电话随访");
            s.addProperty("serviceBcount", DataStore.num(o, "calls", 1) + "次");
            shows.add(s);
        } else if ("2".equals(model)) {
            JsonObject s = show("bg_long_blue", "服务安排表", "查看本次服务的安排", "FWAPB", table, serving, notServing);
            s.addProperty("buttonMessage", serving ? "查看" : "");
            shows.add(s);
        } else if ("3".equals(model)) {
            JsonObject s = show("bg_short_left_blue", "服务安排表", "查看本次服务的安排", "FWAPB", table, serving, notServing);
            s.addProperty("buttonMessage", serving ? "查看" : "");
            shows.add(s);
            shows.add(show("bg_short_right_white", "修改上门时间", when.isEmpty() ? "待预约" : when,
                    "XGSMSJ", "", serving, notServing));
        }
        d.add("orderDetail", shows);

        JsonArray ops = new JsonArray();
        ops.add(operate("TWZX", "图文咨询", "", serving, notServing));
        ops.add(operate("DHZX", "电话咨询", "", serving, notServing));
        if (Orders.DOOR_SERVICE.equals(DataStore.str(o, "serviceType", DataStore.str(o, "serveType", "")))) {
            ops.add(operate("SMFK", "上门反馈", "", serving, notServing));
        }
        ops.add(operate("JKPGB", "健康评估表", req.baseUrl() + "/html/assess?abstractId=" + id, serving, notServing));
        d.add("packageDetail", ops);
        return d;
    }

    private static JsonObject show(String bg, String name, String message, String identifier, String link,
                                   boolean click, String clickMessage) {
        JsonObject s = new JsonObject();
        s.addProperty("backGround", bg);
        s.addProperty("serviceName", name);
        s.addProperty("serviceMessage", message);
        s.addProperty("identifier", identifier);
        s.addProperty("jumpLink", link);
        s.addProperty("click", click);
        s.addProperty("clickMessage", click ? "" : clickMessage);
        return s;
    }

    private static JsonObject operate(String identifier, String name, String link, boolean enabled, String message) {
        JsonObject s = new JsonObject();
        s.addProperty("identifier", identifier);
        s.addProperty("name", name);
        s.addProperty("icon", "");
        s.addProperty("jumpLink", link);
        s.addProperty("status", enabled);
        s.addProperty("message", enabled ? "" : message);
        s.addProperty("showHint", false);
        return s;
    }

    private JsonObject more(JsonObject o) throws ApiException {
        String doctor = DataStore.str(o, "_doctor", "");
        JsonObject m = new JsonObject();
        m.addProperty("id", DataStore.str(o, "id", ""));
        m.addProperty("servePackName", DataStore.str(o, "servePackName", DataStore.str(o, "title", "")));
        m.add("servePackPrice", price(DataStore.str(o, "price", "0")));
        m.addProperty("partyBName", orders.doctorName(doctor));
        m.addProperty("serveTime", DataStore.str(o, "serveTime", ""));
        m.addProperty("idCard", DataStore.str(o, "idCard", ""));
        boolean paid = DataStore.bool(o, "paid");
        m.addProperty("showPayInfo", paid);
        m.addProperty("paymentMethod", DataStore.str(o, "paymentMethod", ""));
        m.addProperty("realPayAmount", DataStore.str(o, "payAmount", "0") + "元");
        m.addProperty("insuranceAmount", Orders.plain(orders.insuranceSum(String.join(",", ids(o, "_insurances")))) + "元");
        m.addProperty("doctorDetailRoute", "router://doctorDetails?doctorId=" + doctor);
        m.add("serviceDetail", array(o, "serviceDetail"));
        m.add("insuranceList", orders.boughtInsurances(o));
        m.add("patInsuranceList", array(o, "patInsuranceList"));
        return m;
    }

    private JsonObject acceptInfo(Request req, JsonObject account, JsonObject o) {
        String id = DataStore.str(o, "id", "");
        String me = DataStore.str(account, "id", "");
        String doctor = DataStore.str(o, "_doctor", "");
        String state = Orders.state(o);
        JsonObject v = new JsonObject();
        v.addProperty("id", id);
        v.addProperty("patientName", DataStore.str(o, "patientName", ""));
        v.addProperty("portrait", DataStore.str(o, "patientImg", ""));
        v.addProperty("phone", DataStore.str(o, "patientTel", ""));
        v.addProperty("address", DataStore.str(o, "patientAddress", ""));
        v.addProperty("description", DataStore.str(o, "description", ""));
        v.add("diseaseImgUrl", array(o, "diseaseImgUrl"));
        v.add("descVoiceList", array(o, "descVoiceList"));
        v.addProperty("servePackName", DataStore.str(o, "servePackName", DataStore.str(o, "title", "")));
        v.add("servePackPrice", price(DataStore.str(o, "price", "0")));
        v.add("serviceDetail", array(o, "serviceDetail"));
        v.add("insuranceList", array(o, "patInsuranceList"));
        v.addProperty("serveTime", DataStore.str(o, "serveTime", ""));
        v.addProperty("partyBName", orders.doctorName(doctor));
        v.addProperty("doctorDetailRoute", "router://doctorDetails?doctorId=" + doctor);
        v.addProperty("introduce", DataStore.str(o, "introduce", ""));
        v.addProperty("introduceUrl", DataStore.str(o, "introduceUrl", ""));
        String msg = "";
        if (!me.equals(doctor)) {
            msg = "已转单给" + orders.doctorName(doctor) + "医生";
        } else if (DataStore.bool(o, "_accepting")) {
            msg = "已接单，待购买保险";
        } else if (!Orders.APPLIED.equals(state)) {
            msg = "订单" + Orders.label(o);
        }
        v.addProperty("transferOrderMsg", msg);
        v.addProperty("hasTransferOrderBtn", msg.isEmpty());
        return v;
    }

    // ---- actions -----------------------------------------------------------------------

    private Reply accept(Request req, JsonObject account) throws ApiException {
        JsonObject o = orders.mine(req, account, false);
        if (DataStore.bool(o, "_accepting")) {
            throw new ApiException(Reply.CONFLICT, "订单已接单，请完成保险确认");
        }
        Orders.requireState(o, "订单当前状态不能接单", Orders.APPLIED);
        String id = DataStore.str(o, "id", "");
        o.addProperty("acceptedAt", Accounts.now());
        String insurances = req.param("insurances", "");
        JsonObject data = new JsonObject();
        if (!insurances.isEmpty()) {
            orders.insuranceSum(insurances);
            o.add("patInsuranceList", filterIds(array(o, "patInsuranceList"), Orders.split(insurances)));
        }
        if (DataStore.bool(o, "offerInsurance") && b.store().list("insurances").size() > 0) {
            o.addProperty("_accepting", true);
            data.addProperty("nextStepRoute", "router://buyInsurance?abstractId=" + id);
        } else {
            o.addProperty("state", Orders.SERVING);
            data.addProperty("nextStepRoute", "router://doctorOrderDetail?abstractId=" + id);
        }
        return Reply.ok(data);
    }

    private static JsonArray filterIds(JsonArray rows, List<String> ids) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            if (ids.contains(DataStore.str(e.getAsJsonObject(), "id", ""))) {
                out.add(e);
            }
        }
        return out;
    }

    private Reply refuse(Request req, JsonObject account) throws ApiException {
        JsonObject o = orders.mine(req, account, false);
        String reason = req.require("content");
        Orders.requireState(o, "订单当前状态不能拒绝", Orders.APPLIED);
        if (DataStore.bool(o, "_accepting")) {
            throw new ApiException(Reply.CONFLICT, "订单已接单");
        }
        o.addProperty("state", Orders.REFUSED);
        o.addProperty("refuseReason", reason);
        return Reply.ok();
    }

    private Reply finish(Request req, JsonObject account) throws ApiException {
        JsonObject o = orders.mine(req, account, false);
        Orders.requireState(o, "订单当前状态不能完成", Orders.SERVING);
        o.addProperty("state", Orders.FINISHED);
        o.addProperty("finishedAt", Accounts.now());
        o.addProperty("showFrame", 0);
        return Reply.ok();
    }

    private Reply callDone(Request req, JsonObject account) throws ApiException {
        JsonObject o = orders.mine(req, account, false);
        Orders.requireState(o, "订单不在服务中", Orders.SERVING);
        o.addProperty("calls", Math.max(0, DataStore.num(o, "calls", 1) - 1));
        o.addProperty("showFrame", 0);
        return Reply.ok();
    }

    private Reply transferDoctors(Request req, JsonObject account) {
        String me = DataStore.str(account, "id", "");
        List<JsonObject> team = b.accounts().team(account);
        JsonArray groups = new JsonArray();
        JsonArray teamRows = new JsonArray();
        List<String> seen = new ArrayList<String>();
        seen.add(me);
        for (JsonObject d : team) {
            if (DataStore.num(d, "isCertified", 0) == 2 && !seen.contains(DataStore.str(d, "id", ""))
                    && seen.add(DataStore.str(d, "id", ""))) {
                teamRows.add(teamDoctor(d));
            }
        }
        int type = DataStore.num(account, "doctorType", 0);
        JsonArray others = new JsonArray();
        for (JsonObject d : b.accounts().all()) {
            String id = DataStore.str(d, "id", "");
            if (!seen.contains(id) && DataStore.num(d, "isCertified", 0) == 2
                    && DataStore.num(d, "doctorType", 0) == type) {
                seen.add(id);
                others.add(teamDoctor(d));
            }
        }
        if (teamRows.size() > 0) {
            groups.add(group("我的团队", teamRows));
        }
        if (others.size() > 0) {
            groups.add(group("其他医生", others));
        }
        return Reply.ok(groups);
    }

    private JsonObject teamDoctor(JsonObject d) {
        JsonObject v = b.accounts().doctorView(d);
        JsonObject r = new JsonObject();
        for (String k : new String[]{"id", "memberId", "realname", "portrait", "identity", "titleType", "departmentName"}) {
            r.add(k, v.has(k) ? v.get(k) : new com.google.gson.JsonPrimitive(""));
        }
        r.addProperty("introduce", DataStore.str(d, "hospitalName", ""));
        return r;
    }

    private static JsonObject group(String title, JsonArray list) {
        JsonObject g = new JsonObject();
        g.addProperty("title", title);
        g.addProperty("expanded", true);
        g.add("list", list);
        return g;
    }

    private Reply transfer(Request req, JsonObject account) throws ApiException {
        JsonObject o = orders.mine(req, account, false);
        String target = req.require("doctorId");
        Orders.requireState(o, "订单当前状态不能转单", Orders.APPLIED);
        JsonObject other = b.accounts().byId(target);
        if (other == null || DataStore.num(other, "isCertified", 0) != 2) {
            throw new ApiException(Reply.NOT_FOUND, "医生不存在");
        }
        if (target.equals(DataStore.str(account, "id", ""))) {
            throw new ApiException(Reply.BAD_REQUEST, "不能转单给自己");
        }
        o.addProperty("_transferFrom", DataStore.str(account, "id", ""));
        o.addProperty("_doctor", target);
        o.addProperty("transferredAt", Accounts.now());
        return Reply.ok();
    }

    // ---- visit time, service way ---------------------------------------------------------

    private Reply appointmentTimes() {
        int days = Math.max(1, b.store().settingInt("appointDays", 7));
        int startH = b.store().settingInt("appointStartHour", 8);
        int endH = b.store().settingInt("appointEndHour", 18);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        JsonArray list = new JsonArray();
        for (int i = 0; i < days; i++) {
            c.add(Calendar.DAY_OF_MONTH, 1);
            JsonObject d = new JsonObject();
            d.addProperty("date", day.format(c.getTime()));
            d.addProperty("startH", startH);
            d.addProperty("startM", 0);
            d.addProperty("endH", endH);
            d.addProperty("endM", 0);
            list.add(d);
        }
        JsonObject data = new JsonObject();
        data.add("dateTimeList", list);
        return Reply.ok(data);
    }

    private List<String> ways(JsonObject o) {
        List<String> out = new ArrayList<String>();
        JsonArray ws = array(o, "serviceWays");
        for (JsonElement e : ws) {
            out.add(e.getAsString());
        }
        return out;
    }

    private Reply serviceWays(JsonObject o) {
        JsonArray list = new JsonArray();
        for (String w : ways(o)) {
            list.add(w);
        }
        JsonObject data = new JsonObject();
        data.add("serviceWay", list);
        return Reply.ok(data);
    }

    private Reply modify(Request req, JsonObject account) throws ApiException {
        JsonObject o = orders.mine(req, account, false);
        Orders.requireState(o, "订单当前状态不能修改", Orders.APPLIED, Orders.SERVING);
        String time = req.param("time", "").trim();
        String type = req.param("serviceType", "").trim();
        if (time.isEmpty() && type.isEmpty()) {
            throw new ApiException(Reply.BAD_REQUEST, "请选择要修改的内容");
        }
        if (!type.isEmpty() && !ways(o).contains(type)) {
            throw new ApiException(Reply.BAD_REQUEST, "不支持的服务方式: " + type);
        }
        String when = null;
        if (!time.isEmpty()) {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d H:mm");
            in.setLenient(false);
            Date d;
            try {
                d = in.parse(time);
            } catch (ParseException e) {
                throw new ApiException(Reply.BAD_REQUEST, "时间格式错误: " + time);
            }
            if (d.before(new Date())) {
                throw new ApiException(Reply.BAD_REQUEST, "预约时间不能早于当前时间");
            }
            when = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d);
        }
        if (when != null) {
            o.addProperty("serveTime", when);
        }
        if (!type.isEmpty()) {
            o.addProperty("serviceType", type);
        }
        return Reply.ok();
    }

    // ---- door-visit feedback -----------------------------------------------------------

    private Reply feedback(Request req, JsonObject account) throws ApiException {
        JsonObject o = orders.mine(req, account, false);
        JsonArray list = new JsonArray();
        JsonElement f = o.get("_feedback");
        if (f != null && f.isJsonObject()) {
            list.add(f.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("feedbacks", list);
        return Reply.ok(data);
    }

    private Reply saveFeedback(Request req, JsonObject account) throws ApiException {
        JsonObject o = orders.mine(req, account, false);
        Orders.requireState(o, "订单不在服务中，不能填写反馈", Orders.SERVING);
        JsonObject f = new JsonObject();
        f.addProperty("name", req.param("contact", ""));
        f.addProperty("phone", req.param("phone", ""));
        f.addProperty("symptom", req.param("symptom", ""));
        f.addProperty("extInfo", req.param("extinfo", ""));
        f.addProperty("diagnose", req.param("diagnose", ""));
        JsonArray imgs = new JsonArray();
        for (String s : req.param("imgs", "").split(";")) {
            if (!s.trim().isEmpty()) {
                imgs.add(s.trim());
            }
        }
        f.add("imgs", imgs);
        f.addProperty("completed", "true".equalsIgnoreCase(req.param("completed", "false")));
        f.addProperty("updated", Accounts.now());
        o.add("_feedback", f);
        return Reply.ok();
    }

    // ---- service table page ------------------------------------------------------------

    private Reply serviceTable(Request req) throws ApiException {
        JsonObject o = orders.byId(req.require("abstractId"));
        if (o == null) {
            return Reply.raw(404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>服务安排表</title></head><body><h3>");
        html.append(esc(DataStore.str(o, "servePackName", DataStore.str(o, "title", "")))).append("</h3><ul>");
        for (JsonElement e : array(o, "serviceDetail")) {
            html.append("<li>").append(esc(DataStore.str(e.getAsJsonObject(), "name", ""))).append("</li>");
        }
        html.append("</ul><p>上门时间：").append(esc(DataStore.str(o, "serveTime", "待预约")))
                .append("</p><p>服务方式：").append(esc(DataStore.str(o, "serviceType", "")))
                .append("</p></body></html>");
        return Reply.raw(200, "text/html;charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- seeding -----------------------------------------------------------------------

    private Reply seed(Request req) throws ApiException {
        JsonObject body = req.json();
        JsonObject out = new JsonObject();
        out.add("insurances", addAll(body, "insurances", "I"));
        out.add("services", addAll(body, "services", "S"));
        JsonArray ids = new JsonArray();
        JsonElement list = body.get("orders");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject rec = e.getAsJsonObject().deepCopy();
                JsonObject doctor = b.accounts().byMobile(DataStore.str(rec, "doctor", ""));
                if (doctor == null) {
                    throw new ApiException(Reply.BAD_REQUEST, "seed: order needs the mobile of an account: " + rec);
                }
                rec.remove("doctor");
                rec.add("_doctor", doctor.get("id"));
                if (!rec.has("id")) {
                    rec.addProperty("id", b.store().nextId("O"));
                }
                if (!rec.has("state")) {
                    rec.addProperty("state", Orders.APPLIED);
                }
                if (!rec.has("created")) {
                    rec.addProperty("created", Accounts.now());
                }
                if (!rec.has("patientId") && rec.has("patientTel")) {
                    rec.addProperty("patientId", "P" + DataStore.str(rec, "patientTel", ""));
                }
                b.store().list("orders").add(rec);
                ids.add(rec.get("id"));
            }
        }
        out.add("orders", ids);
        return Reply.ok(out);
    }

    private JsonArray addAll(JsonObject body, String name, String prefix) {
        JsonArray ids = new JsonArray();
        JsonElement list = body.get(name);
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject rec = e.getAsJsonObject().deepCopy();
                if (!rec.has("id")) {
                    rec.addProperty("id", b.store().nextId(prefix));
                }
                b.store().list(name).add(rec);
                ids.add(rec.get("id"));
            }
        }
        return ids;
    }

    // ---- helpers -----------------------------------------------------------------------

    static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }

    static List<String> ids(JsonObject o, String key) {
        List<String> out = new ArrayList<String>();
        for (JsonElement e : array(o, key)) {
            out.add(e.getAsString());
        }
        return out;
    }

    static JsonObject price(String amount) {
        JsonObject p = new JsonObject();
        p.addProperty("amount", amount);
        return p;
    }
}
