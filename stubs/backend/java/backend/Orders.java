// Stand-in for the app's server: service orders (states, money, views sent to the order screens).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Orders are records of the list "orders". The id is the app's abstractId; private keys are
 * "_doctor" (id of the doctor who serves it), "_transferFrom" (doctor who handed it on),
 * "_accepting" (accepted, waiting for the insurance step), "_insurances" (ids bought), "_payDue"
 * (an amount is to be paid) and "_feedback" (the door-visit feedback).
 * <p>States: notpaid (placed by a doctor, not paid yet), applied (waiting for the doctor),
 * serving, finished, refused, cancelled. The app's lists: status "1" = applied, "2" = serving,
 * "3" = finished. Labels follow the app's order-state words (未支付, 已申请/已支付, 服务中/已预约,
 * 已完成). Catalogues: "insurances" ({id, insuranceName, insuranceAmount, description}) and
 * "services" ({id, name, price, globalType}).
 */
public final class Orders {

    public static final String NOT_PAID = "notpaid";
    public static final String APPLIED = "applied";
    public static final String SERVING = "serving";
    public static final String FINISHED = "finished";
    public static final String REFUSED = "refused";
    public static final String CANCELLED = "cancelled";

    static final String DOOR_SERVICE = "上门服务";

    private final DataStore store;
    private final Accounts accounts;

    Orders(DataStore store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    public JsonObject byId(String id) {
        return store.find("orders", "id", id);
    }

    /** The order, which the account must serve (or have handed on when allowTransferred). */
    public JsonObject mine(Request req, JsonObject account, boolean allowTransferred) throws ApiException {
        String id = req.require("abstractId");
        JsonObject order = byId(id);
        if (order == null) {
            throw new ApiException(Reply.NOT_FOUND, "订单不存在");
        }
        String me = DataStore.str(account, "id", "");
        if (!me.equals(DataStore.str(order, "_doctor", ""))
                && !(allowTransferred && me.equals(DataStore.str(order, "_transferFrom", "")))) {
            throw new ApiException(Reply.NOT_FOUND, "订单不存在");
        }
        return order;
    }

    public static String state(JsonObject order) {
        return DataStore.str(order, "state", APPLIED);
    }

    public static void requireState(JsonObject order, String msg, String... allowed) throws ApiException {
        String s = state(order);
        for (String a : allowed) {
            if (a.equals(s)) {
                return;
            }
        }
        throw new ApiException(Reply.CONFLICT, msg);
    }

    /** The list tab ("1", "2", "3") an order state belongs to, or "" for none. */
    public static String tab(String state) {
        switch (state) {
            case APPLIED:
                return "1";
            case SERVING:
                return "2";
            case FINISHED:
                return "3";
            default:
                return "";
        }
    }

    /** The label the order lists show for an order. */
    public static String label(JsonObject order) {
        switch (state(order)) {
            case NOT_PAID:
                return "未支付";
            case APPLIED:
                return DataStore.bool(order, "paid") ? "已支付" : "已申请";
            case SERVING:
                return DataStore.str(order, "serveTime", "").isEmpty() ? "服务中" : "已预约";
            case FINISHED:
                return "已完成";
            case REFUSED:
                return "已拒绝";
            case CANCELLED:
                return "已取消";
            default:
                return "";
        }
    }

    /** Orders served by the doctor in the given tab, newest first. */
    public List<JsonObject> list(String doctorId, String tab) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : store.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (doctorId.equals(DataStore.str(o, "_doctor", "")) && tab.equals(tab(state(o)))) {
                out.add(o);
            }
        }
        Collections.sort(out, (a, c) -> DataStore.str(c, "created", "").compareTo(DataStore.str(a, "created", "")));
        return out;
    }

    /** An insurance product of the catalogue, or null. */
    public JsonObject insurance(String id) {
        return store.find("insurances", "id", id);
    }

    /** The insurance products as the app's InsuranceBean rows (none selected). */
    public JsonArray insuranceRows() {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("insurances")) {
            JsonObject v = DataStore.publicView(e.getAsJsonObject());
            v.addProperty("enable", true);
            v.addProperty("showCheckbox", true);
            v.addProperty("select", false);
            v.addProperty("selInsurance", false);
            out.add(v);
        }
        return out;
    }

    /** Sum of the insurance prices named by a comma-joined id list; unknown ids are refused. */
    public BigDecimal insuranceSum(String ids) throws ApiException {
        BigDecimal sum = BigDecimal.ZERO;
        for (String id : split(ids)) {
            JsonObject ins = insurance(id);
            if (ins == null) {
                throw new ApiException(Reply.BAD_REQUEST, "保险不存在: " + id);
            }
            sum = sum.add(money(DataStore.str(ins, "insuranceAmount", "0")));
        }
        return sum;
    }

    /** The insurances bought for an order as InsuranceBean rows. */
    public JsonArray boughtInsurances(JsonObject order) {
        JsonArray out = new JsonArray();
        JsonElement ids = order.get("_insurances");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject ins = insurance(id.getAsString());
                if (ins != null) {
                    JsonObject v = DataStore.publicView(ins);
                    v.addProperty("select", true);
                    out.add(v);
                }
            }
        }
        return out;
    }

    public String doctorName(String doctorId) {
        JsonObject d = accounts.byId(doctorId);
        return d == null ? "" : DataStore.str(d, "realname", "");
    }

    /** True while the order waits for money: placed unpaid, or its insurance step is to be paid. */
    public static boolean due(JsonObject order) {
        return DataStore.bool(order, "_payDue") || (NOT_PAID.equals(state(order)) && !DataStore.bool(order, "paid"));
    }

    /** Moves a paid order on: a doctor-placed order or an accepted one starts its service. */
    public void markPaid(JsonObject order, String channel) {
        order.addProperty("paid", true);
        order.remove("_payDue");
        order.addProperty("paymentMethod", channel);
        order.addProperty("paidAt", Accounts.now());
        if (NOT_PAID.equals(state(order)) || DataStore.bool(order, "_accepting")) {
            order.remove("_accepting");
            order.addProperty("state", SERVING);
        }
    }

    public static List<String> split(String ids) {
        List<String> out = new ArrayList<String>();
        if (ids != null) {
            for (String s : ids.split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    public static BigDecimal money(String text) throws ApiException {
        try {
            return new BigDecimal(text == null || text.trim().isEmpty() ? "0" : text.trim());
        } catch (NumberFormatException e) {
            throw new ApiException(Reply.BAD_REQUEST, "金额格式错误: " + text);
        }
    }

    public static String plain(BigDecimal amount) {
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
