// Stand-in for the app's server: placing pro orders, unpaid orders, payment and insurance.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Order money endpoints (session needed, orders as in {@link Orders}). Payment itself is a billing
 * service that cannot be had: every pre-pay answer leaves the order unpaid, and only the test
 * call POST /__admin/orders/pay (abstractId, channel) marks an order paid.
 * <ul>
 * <li>/load/doctor/insurance (servicesIds, kept as the account's "_proServices"),
 * /calculated/insurance/price (insurances, and with a pro order's globalId its services priced
 * from those), /not/remind, /pro/queryoldpatient (the patients of the doctor's earlier
 * orders), /pro/suborder (serveId, servicesIds, patientId, insurances, phone, appointmentTime,
 * idCard, description, descVoiceList: texts or recorded files): places an order, unpaid when it
 * costs anything. All three amounts follow one rule: the services' catalogue prices plus the
 * chosen insurances' (see {@link #price}).</li>
 * <li>/load/no/pay and /break/off/pay: an unpaid order; /doctor/cancel/order cancels one.</li>
 * <li>/load/insurance/pay (amount due), /pre/pay/alipay and /pre/pay/wechat (pre-pay orders),
 * /get/qrlink (QR links), /is/pay/success (paid state).</li>
 * <li>/get/doctor/insurance and /confirm/insurance: the insurance step after accepting an order.</li>
 * </ul>
 */
public final class PayArea implements Area {

    private Backend b;
    private Orders orders;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        this.orders = new Orders(backend.store(), backend.accounts());
        router.secured("/load/doctor/insurance", this::doctorInsurance);
        router.secured("/calculated/insurance/price", this::insurancePrice);
        router.secured("/not/remind", (req, a) -> {
            a.addProperty("noInsuranceRemind", true);
            b.accounts().touch(a);
            return Reply.ok();
        });
        router.secured("/pro/queryoldpatient", this::oldPatients);
        router.secured("/pro/suborder", this::submit);
        router.secured("/load/no/pay", (req, a) -> Reply.ok(unpaidView(req, orders.mine(req, a, false))));
        router.secured("/break/off/pay", (req, a) -> Reply.ok(unpaidView(req, orders.mine(req, a, false))));
        router.secured("/doctor/cancel/order", this::cancel);
        router.secured("/load/insurance/pay", this::amountDue);
        router.secured("/pre/pay/alipay", (req, a) -> prePay(req, a, "alipay"));
        router.secured("/pre/pay/wechat", (req, a) -> prePay(req, a, "wechat"));
        router.secured("/get/qrlink", this::qrLinks);
        router.secured("/is/pay/success", this::isPaid);
        router.secured("/get/doctor/insurance", this::orderInsurance);
        router.secured("/confirm/insurance", this::confirmInsurance);
        router.open("/__admin/orders/pay", this::adminPay);
    }

    // ---- placing an order --------------------------------------------------------------

    private List<JsonObject> services(String ids) throws ApiException {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (String id : Orders.split(ids)) {
            JsonObject s = b.store().find("services", "id", id);
            if (s == null) {
                throw new ApiException(Reply.BAD_REQUEST, "服务项不存在: " + id);
            }
            out.add(s);
        }
        return out;
    }

    /** The services' catalogue prices plus the insurances' (a comma-joined id list). */
    private BigDecimal price(List<JsonObject> chosen, String insurances) throws ApiException {
        BigDecimal sum = orders.insuranceSum(insurances);
        for (JsonObject s : chosen) {
            sum = sum.add(Orders.money(DataStore.str(s, "price", "0")));
        }
        return sum;
    }

    private JsonObject insuranceOffer(JsonObject account) {
        JsonArray rows = orders.insuranceRows();
        JsonObject data = new JsonObject();
        data.add("insuranceList", rows);
        data.addProperty("idCard", DataStore.str(account, "idCard", ""));
        boolean remind = rows.size() > 0 && !DataStore.bool(account, "noInsuranceRemind");
        data.addProperty("hasInsuranceRemind", remind);
        JsonArray hints = new JsonArray();
        if (remind) {
            hints.add(b.store().setting("insuranceHint", "上门服务存在风险，建议为本次服务购买保险"));
        }
        data.add("insuranceMessageList", hints);
        return data;
    }

    private Reply doctorInsurance(Request req, JsonObject account) throws ApiException {
        List<JsonObject> chosen = services(req.param("servicesIds", ""));
        account.addProperty("_proServices", req.param("servicesIds", ""));
        JsonObject data = insuranceOffer(account);
        data.addProperty("payAmount", Orders.plain(price(chosen, "")));
        data.addProperty("globalType", chosen.isEmpty() ? "" : DataStore.str(chosen.get(0), "globalType", ""));
        return Reply.ok(data);
    }

    private Reply insurancePrice(Request req, JsonObject account) throws ApiException {
        JsonObject data = new JsonObject();
        String proServices = req.param("globalId", "").isEmpty() ? "" : DataStore.str(account, "_proServices", "");
        data.addProperty("payAmount", Orders.plain(price(services(proServices), req.param("insurances", ""))));
        return Reply.ok(data);
    }

    private Reply oldPatients(Request req, JsonObject account) {
        String me = DataStore.str(account, "id", "");
        List<String> phones = new ArrayList<String>();
        JsonArray out = new JsonArray();
        for (JsonElement e : b.store().list("orders")) {
            JsonObject o = e.getAsJsonObject();
            String phone = DataStore.str(o, "patientTel", "");
            if (me.equals(DataStore.str(o, "_doctor", "")) && !phone.isEmpty() && !phones.contains(phone)
                    && !DataStore.str(o, "patientName", "").isEmpty()) {
                phones.add(phone);
                JsonObject p = new JsonObject();
                p.addProperty("id", DataStore.str(o, "patientId", "P" + phone));
                p.addProperty("name", DataStore.str(o, "patientName", ""));
                p.addProperty("phone", phone);
                out.add(p);
            }
        }
        return Reply.ok(out);
    }

    private JsonObject patient(String me, String patientId) {
        for (JsonElement e : b.store().list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (me.equals(DataStore.str(o, "_doctor", "")) && patientId.equals(DataStore.str(o, "patientId", ""))) {
                return o;
            }
        }
        return null;
    }

    private Reply submit(Request req, JsonObject account) throws ApiException {
        String me = DataStore.str(account, "id", "");
        List<JsonObject> chosen = services(req.require("servicesIds"));
        String phone = req.param("phone", "").trim();
        if (!Accounts.validMobile(phone)) {
            throw new ApiException(Reply.BAD_REQUEST, "请输入正确的联系电话");
        }
        String time = req.param("appointmentTime", "").trim();
        if (time.isEmpty()) {
            throw new ApiException(Reply.BAD_REQUEST, "请选择预约时间");
        }
        BigDecimal charge = price(chosen, "");
        String insurances = req.param("insurances", "");
        BigDecimal insured = orders.insuranceSum(insurances);
        if (insured.signum() > 0 && req.param("idCard", "").trim().isEmpty()) {
            throw new ApiException(Reply.BAD_REQUEST, "购买保险请填写身份证号");
        }
        BigDecimal total = charge.add(insured);

        JsonObject o = new JsonObject();
        String id = b.store().nextId("O");
        o.addProperty("id", id);
        o.addProperty("_doctor", me);
        o.addProperty("created", Accounts.now());
        String patientId = req.param("patientId", "");
        JsonObject earlier = patientId.isEmpty() ? null : patient(me, patientId);
        o.addProperty("patientId", earlier != null ? patientId : "P" + phone);
        o.addProperty("patientName", earlier != null ? DataStore.str(earlier, "patientName", "") : "");
        o.addProperty("patientAddress", earlier != null ? DataStore.str(earlier, "patientAddress", "") : "");
        o.addProperty("patientTel", phone);
        JsonArray items = new JsonArray();
        StringBuilder names = new StringBuilder();
        for (JsonObject s : chosen) {
            JsonObject item = new JsonObject();
            item.add("id", s.get("id"));
            item.addProperty("name", DataStore.str(s, "name", ""));
            items.add(item);
            names.append(names.length() > 0 ? "、" : "").append(DataStore.str(s, "name", ""));
        }
        o.addProperty("title", names.toString());
        o.addProperty("servePackName", names.toString());
        o.add("serviceDetail", items);
        o.addProperty("globalType", chosen.isEmpty() ? "" : DataStore.str(chosen.get(0), "globalType", ""));
        o.addProperty("serveType", "专病服务");
        o.addProperty("model", "0");
        o.addProperty("serveTime", time);
        o.addProperty("price", Orders.plain(charge));
        o.addProperty("idCard", req.param("idCard", "").trim());
        String description = req.param("description", "").trim();
        if (!description.isEmpty()) {
            o.addProperty("description", description);
        }
        JsonArray voices = new JsonArray();
        List<String> vs = req.params().get("descVoiceList");
        if (vs != null) {
            for (String v : vs) {
                if (!v.trim().isEmpty()) {
                    voices.add(v.trim());
                }
            }
        }
        // recorded voice notes arrive as file parts of the same name
        for (Request.Upload u : req.uploads()) {
            if ("descVoiceList".equals(u.field) && u.bytes.length > 0) {
                String path = "voice/" + b.store().nextId("F") + "-" + (u.filename == null ? "note.amr" : u.filename.replaceAll("[^A-Za-z0-9._-]", ""));
                b.files().put(path, FileStore.guessType(path), u.bytes);
                voices.add(FileStore.url(req, path));
            }
        }
        o.add("descVoiceList", voices);
        JsonArray bought = new JsonArray();
        for (String i : Orders.split(insurances)) {
            bought.add(i);
        }
        o.add("_insurances", bought);
        o.addProperty("payAmount", Orders.plain(total));
        boolean needPay = total.signum() > 0;
        o.addProperty("state", needPay ? Orders.NOT_PAID : Orders.SERVING);
        if (needPay) {
            o.addProperty("_payDue", true);
        }
        o.addProperty("paid", false);
        b.store().list("orders").add(o);

        JsonObject data = new JsonObject();
        data.addProperty("abstractId", id);
        data.addProperty("isNeedPay", needPay);
        data.addProperty("nextStepRoute", needPay ? "router://proNoPayOrderDetail?orderId=" + id
                : "router://doctorOrderDetail?abstractId=" + id);
        return Reply.ok(data);
    }

    // ---- unpaid orders -----------------------------------------------------------------

    private JsonObject unpaidView(Request req, JsonObject o) throws ApiException {
        String id = DataStore.str(o, "id", "");
        boolean unpaid = Orders.due(o);
        BigDecimal insured = orders.insuranceSum(String.join(",", OrderArea.ids(o, "_insurances")));
        JsonObject v = new JsonObject();
        v.addProperty("abstractId", id);
        v.addProperty("orderProcessUrl", "");
        v.addProperty("serviceName", DataStore.str(o, "servePackName", DataStore.str(o, "title", "")));
        v.addProperty("serviceDoctor", orders.doctorName(DataStore.str(o, "_doctor", "")));
        v.addProperty("patientName", DataStore.str(o, "patientName", ""));
        v.addProperty("homeAddress", DataStore.str(o, "patientAddress", ""));
        v.addProperty("patientPhone", DataStore.str(o, "patientTel", ""));
        v.addProperty("serviceTime", DataStore.str(o, "serveTime", ""));
        v.add("serviceDetail", OrderArea.array(o, "serviceDetail"));
        v.add("serviceAmount", OrderArea.price(DataStore.str(o, "price", "0")));
        v.add("insuranceList", orders.boughtInsurances(o));
        if (o.has("description")) {
            v.addProperty("description", DataStore.str(o, "description", ""));
        }
        v.add("descVoiceList", OrderArea.array(o, "descVoiceList"));
        v.addProperty("idCard", DataStore.str(o, "idCard", ""));
        v.addProperty("insuranceAmount", Orders.plain(insured));
        v.addProperty("realPayAmount", DataStore.str(o, "payAmount", "0"));
        v.addProperty("payAmount", DataStore.str(o, "payAmount", "0") + "元");
        v.addProperty("pollTime", 3000);
        v.addProperty("showQrBtn", unpaid);
        v.addProperty("qrLink", unpaid ? qr(req, "wechat", id) : "");
        return v;
    }

    private Reply cancel(Request req, JsonObject account) throws ApiException {
        JsonObject o = orders.mine(req, account, false);
        Orders.requireState(o, "订单当前状态不能取消", Orders.NOT_PAID);
        o.addProperty("state", Orders.CANCELLED);
        o.addProperty("cancelledAt", Accounts.now());
        return Reply.ok();
    }

    // ---- paying ------------------------------------------------------------------------

    /** An order that still waits for its money, or a refusal saying why not. */
    private JsonObject payable(Request req, JsonObject account) throws ApiException {
        JsonObject o = orders.mine(req, account, false);
        notDue(o);
        return o;
    }

    /** Refuses an order that waits for no money. */
    private static void notDue(JsonObject o) throws ApiException {
        if (!Orders.due(o) || Orders.money(DataStore.str(o, "payAmount", "0")).signum() <= 0) {
            throw new ApiException(Reply.CONFLICT, DataStore.bool(o, "paid") && !Orders.due(o) ? "订单已支付" : "订单无需支付");
        }
    }

    private static String doneRoute(JsonObject o) {
        return "router://doctorOrderDetail?abstractId=" + DataStore.str(o, "id", "");
    }

    private Reply amountDue(Request req, JsonObject account) throws ApiException {
        JsonObject o = payable(req, account);
        JsonObject data = new JsonObject();
        data.addProperty("payAmount", DataStore.str(o, "payAmount", "0") + "元");
        data.addProperty("nextStepRoute", doneRoute(o));
        return Reply.ok(data);
    }

    /**
     * Unlike a live Alipay or WeChat Pay checkout, the answer holds only a trade number made by
     * this server, the order id, the amount and the fixed "qry" value "unpaid", with none of the
     * signed fields those payment SDKs need to open a payment. The order is never marked paid
     * here; only a later POST to /__admin/orders/pay does that.
     */
    private Reply prePay(Request req, JsonObject account, String channel) throws ApiException {
        JsonObject o = payable(req, account);
        String id = DataStore.str(o, "id", "");
        String tradeNo = b.store().nextId("T");
        o.addProperty("_tradeNo", tradeNo);
        o.addProperty("_payChannel", channel);
        JsonObject pay = new JsonObject();
        pay.addProperty("tradeNo", tradeNo);
        pay.addProperty("abstractId", id);
        pay.addProperty("amount", DataStore.str(o, "payAmount", "0"));
        JsonObject data = new JsonObject();
        data.add(channel, pay);
        data.addProperty("qry", "unpaid");
        return Reply.ok(data);
    }

    private static String qr(Request req, String channel, String id) {
        return req.baseUrl() + "/pay/qr/" + channel + "?abstractId=" + id;
    }

    private Reply qrLinks(Request req, JsonObject account) throws ApiException {
        JsonObject o = payable(req, account);
        String id = DataStore.str(o, "id", "");
        JsonObject data = new JsonObject();
        data.addProperty("wxQrLink", qr(req, "wechat", id));
        data.addProperty("alipayQrLink", qr(req, "alipay", id));
        return Reply.ok(data);
    }

    private Reply isPaid(Request req, JsonObject account) throws ApiException {
        JsonObject o = orders.mine(req, account, false);
        JsonObject data = new JsonObject();
        data.addProperty("isPaySuccess", DataStore.bool(o, "paid") && !Orders.due(o));
        data.addProperty("nextStepRoute", doneRoute(o));
        return Reply.ok(data);
    }

    /**
     * No payment provider confirms anything on this route. Any caller may mark a due order paid by
     * its abstractId, without a session. If no channel is given, the order is recorded as paid
     * through the default channel.
     */
    private Reply adminPay(Request req) throws ApiException {
        JsonObject o = orders.byId(req.require("abstractId"));
        if (o == null) {
            throw new ApiException(Reply.NOT_FOUND, "订单不存在");
        }
        notDue(o);
        orders.markPaid(o, req.param("channel", "支付宝"));
        JsonObject data = new JsonObject();
        data.addProperty("state", Orders.state(o));
        return Reply.ok(data);
    }

    // ---- insurance step after accepting --------------------------------------------------

    private Reply orderInsurance(Request req, JsonObject account) throws ApiException {
        JsonObject o = orders.mine(req, account, false);
        JsonObject data = insuranceOffer(account);
        String idCard = DataStore.str(o, "idCard", "");
        if (!idCard.isEmpty()) {
            data.addProperty("idCard", idCard);
        }
        data.addProperty("payAmount", "0.00");
        return Reply.ok(data);
    }

    private Reply confirmInsurance(Request req, JsonObject account) throws ApiException {
        JsonObject o = orders.mine(req, account, false);
        if (!DataStore.bool(o, "_accepting")) {
            throw new ApiException(Reply.CONFLICT, "请先接单");
        }
        String insurances = req.param("insurances", "");
        BigDecimal sum = orders.insuranceSum(insurances);
        String idCard = req.param("idCard", "").trim();
        if (sum.signum() > 0 && idCard.isEmpty()) {
            throw new ApiException(Reply.BAD_REQUEST, "请填写被保险人身份证号");
        }
        JsonArray bought = new JsonArray();
        for (String i : Orders.split(insurances)) {
            bought.add(i);
        }
        o.add("_insurances", bought);
        if (!idCard.isEmpty()) {
            o.addProperty("idCard", idCard);
        }
        String id = DataStore.str(o, "id", "");
        JsonObject data = new JsonObject();
        data.addProperty("abstractId", id);
        if (sum.signum() > 0) {
            o.addProperty("payAmount", Orders.plain(sum));
            o.addProperty("_payDue", true);
            data.addProperty("isNeedPay", true);
            data.addProperty("nextStepRoute", "router://payment?orderId=" + id);
        } else {
            o.remove("_accepting");
            o.addProperty("state", Orders.SERVING);
            data.addProperty("isNeedPay", false);
            data.addProperty("nextStepRoute", doneRoute(o));
        }
        return Reply.ok(data);
    }
}
