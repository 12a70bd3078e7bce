// Stand-in for the app's server: the doctor's wallet (balance, records), payment cards and withdrawals.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Wallet endpoints, all needing a session. Data:
 * <ul>
 * <li>"wallets": {_owner, balance, amount (total income), potentialIncome}; a doctor without one
 * has 0 everywhere.</li>
 * <li>"walletRecords": {_owner, realname (what the entry is), price (signed amount), created,
 * description, descColor, colorStatusText, inMonth}; newest first.</li>
 * <li>"cards": {_owner, id, type ("1" bank card, "2" Alipay), name (payee), bankName, cardNo,
 * bankAddr, cardUrl (ID photo)}.</li>
 * <li>"banks": {id, name}; the list starts with the common banks and Alipay.</li>
 * </ul>
 * /doctor/moneypocket/ answers {"pocket"} (also under the older names income, currentPrice and
 * potentialPrice, the last two seeded on the wallet, and ishavBank); /doctor/moneypocketlist/ (page from 1, page size
 * setting "walletPageSize", default 10) answers {"list", "hasnextpage", "ishavBank"}, "hasnextpage" also
 * at the top level, each entry also as {name, title, time, orderNo};
 * /doctor/getcardinfo/ answers {"CardInfo": the doctor's cards, newest first, each with the wallet
 * info, or one entry without card fields when there is none}; /bank/list/ answers {"BankInfo"};
 * /doctor/cardinfo/add/ (id of one's own card updates it, otherwise a new card) and
 * /doctor/cardinfo/edit/ (id) take name, bankName, cardNo, bankAddr, cardUrl and answer
 * {"isSuccess", "id"}; /doctor/cash/input/ (input) answers {"CashApplication": [{inputPrice,
 * tallagePrice, realPrice}]}; /doctor/cash/application/ with input withdraws that amount
 * ({"errorMsg"}), without input answers whether a withdrawal can start ({"type", "errorMsg"}, also at the top level).
 * Amounts: more than 0, at most two decimals, at least setting "withdrawMin" (default 1) and
 * at most the balance. Tax on a withdrawal: none up to 800, 20% of the part above 800 up to 4000,
 * 20% of 80% above 4000.
 */
public final class WalletArea implements Area {

    static final String[] DEFAULT_BANKS = {"中国工商银行", "中国农业银行", "中国银行", "中国建设银行", "交通银行",
            "招商银行", "中国邮政储蓄银行", "支付宝"};
    static final String ALIPAY = "支付宝";
    private static final String INCOME_COLOR = "#BE3468";
    private static final String OUTGO_COLOR = "#4A4A4A";

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        router.secured("/doctor/moneypocket", (req, account) -> pocket(req, account));
        router.secured("/doctor/moneypocketlist", this::records);
        router.secured("/doctor/getcardinfo", this::cardInfo);
        router.secured("/bank/list", (req, account) -> bankList());
        router.secured("/doctor/cardinfo/add", (req, account) -> saveCard(req, account, false));
        router.secured("/doctor/cardinfo/edit", (req, account) -> saveCard(req, account, true));
        router.secured("/doctor/cash/input", this::cashInput);
        router.secured("/doctor/cash/application", this::cashApplication);
    }

    /** Seeds "wallets", "walletRecords" and "cards" ({"mobile": owner, ...}) and "banks". */
    static void seed(Backend b, JsonObject body, JsonObject out) throws ApiException {
        out.add("wallets", owned(b, body, "wallets", "W"));
        out.add("walletRecords", owned(b, body, "walletRecords", "WR"));
        JsonArray cards = new JsonArray();
        for (JsonObject c : TeamArea.items(body, "cards")) {
            JsonObject rec = ownedRecord(b, c, "C");
            if (!rec.has("type")) {
                rec.addProperty("type", ALIPAY.equals(DataStore.str(rec, "bankName", "")) ? "2" : "1");
            }
            b.store().list("cards").add(rec);
            cards.add(rec.get("id"));
        }
        out.add("cards", cards);
        JsonArray banks = new JsonArray();
        if (body.has("banks")) {
            b.store().list("banks");
            for (JsonObject bank : TeamArea.items(body, "banks")) {
                JsonObject rec = bank.deepCopy();
                if (!rec.has("id")) {
                    rec.addProperty("id", b.store().nextId("BK"));
                }
                b.store().list("banks").add(rec);
                banks.add(rec.get("id"));
            }
            b.store().settings().addProperty("banksSeeded", true);
        }
        out.add("banks", banks);
    }

    private static JsonArray owned(Backend b, JsonObject body, String list, String prefix) throws ApiException {
        JsonArray ids = new JsonArray();
        for (JsonObject item : TeamArea.items(body, list)) {
            JsonObject rec = ownedRecord(b, item, prefix);
            b.store().list(list).add(rec);
            ids.add(rec.get("id"));
        }
        return ids;
    }

    private static JsonObject ownedRecord(Backend b, JsonObject item, String prefix) throws ApiException {
        JsonObject rec = item.deepCopy();
        JsonObject owner = b.accounts().byMobile(DataStore.str(rec, "mobile", ""));
        if (owner == null) {
            throw new ApiException(Reply.BAD_REQUEST, "seed: no account " + rec.get("mobile"));
        }
        rec.remove("mobile");
        rec.add("_owner", owner.get("id"));
        if (!rec.has("id")) {
            rec.addProperty("id", b.store().nextId(prefix));
        }
        return rec;
    }

    // ---- wallet ----

    private Reply pocket(Request req, JsonObject account) {
        JsonObject w = wallet(account);
        BigDecimal balance = money(w, "balance");
        boolean canWithdraw = balance.compareTo(minimum()) >= 0;
        JsonObject p = new JsonObject();
        p.addProperty("balance", balance);
        p.addProperty("balanceText", "可提现余额(元)");
        p.addProperty("amount", money(w, "amount"));
        p.addProperty("amountText", "累计收入(元)");
        p.addProperty("potentialIncome", money(w, "potentialIncome"));
        p.addProperty("potentialIncomeText", "潜在收入(元)");
        p.addProperty("potentialIncomeLink", b.store().setting("potentialIncomeLink",
                req.baseUrl() + "/html/potentialIncome.html"));
        p.addProperty("cashStatus", canWithdraw ? "提现" : "余额不足");
        p.addProperty("click", canWithdraw);
        // the older wallet screen's names: total income and the per-time unit prices
        p.addProperty("income", money(w, "amount"));
        p.addProperty("currentPrice", money(w, "currentPrice"));
        p.addProperty("potentialPrice", money(w, "potentialPrice"));
        p.addProperty("ishavBank", !mine("cards", account).isEmpty());
        JsonObject data = new JsonObject();
        data.add("pocket", p);
        return Reply.ok(data);
    }

    private Reply records(Request req, JsonObject account) throws ApiException {
        int page = req.intParam("page", 1);
        if (page < 1) {
            throw new ApiException(Reply.BAD_REQUEST, "页码不正确");
        }
        int size = Math.max(1, b.store().settingInt("walletPageSize", 10));
        List<JsonObject> mine = mine("walletRecords", account);
        mine.sort((x, y) -> DataStore.str(y, "created", "").compareTo(DataStore.str(x, "created", "")));
        int from = Math.min(mine.size(), (page - 1) * size);
        int to = Math.min(mine.size(), from + size);
        JsonArray list = new JsonArray();
        for (JsonObject r : mine.subList(from, to)) {
            list.add(recordView(r));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("hasnextpage", to < mine.size());
        data.addProperty("ishavBank", !mine("cards", account).isEmpty());
        return Reply.ok(data).top("hasnextpage", new com.google.gson.JsonPrimitive(to < mine.size()));
    }

    private static JsonObject recordView(JsonObject r) {
        JsonObject v = DataStore.publicView(r);
        String price = DataStore.str(r, "price", "0");
        boolean out = price.trim().startsWith("-");
        if (!v.has("colorStatusText")) {
            v.addProperty("colorStatusText", out ? OUTGO_COLOR : INCOME_COLOR);
        }
        if (!v.has("inMonth")) {
            String created = DataStore.str(r, "created", "");
            v.addProperty("inMonth", created.length() >= 7
                    ? created.substring(0, 4) + "年" + created.substring(5, 7) + "月" : "");
        }
        // the older wallet list's names for what the entry is, its note and its time
        v.addProperty("name", DataStore.str(r, "realname", ""));
        v.addProperty("title", DataStore.str(r, "description", ""));
        v.addProperty("time", DataStore.str(r, "created", ""));
        v.addProperty("orderNo", DataStore.str(r, "orderNo", ""));
        return v;
    }

    // ---- cards ----

    private Reply cardInfo(Request req, JsonObject account) {
        List<JsonObject> cards = mine("cards", account);
        cards.sort((x, y) -> DataStore.str(y, "id", "").compareTo(DataStore.str(x, "id", "")));
        JsonArray list = new JsonArray();
        if (cards.isEmpty()) {
            JsonObject blank = new JsonObject();
            blank.addProperty("id", "");
            blank.addProperty("type", "1");
            blank.addProperty("name", DataStore.str(account, "realname", ""));
            blank.addProperty("accountName", "未设置收款账户");
            blank.addProperty("bankName", "");
            blank.addProperty("cardNo", "");
            blank.addProperty("bankAddr", "");
            blank.addProperty("cardUrl", "");
            list.add(withWallet(req, account, blank));
        }
        for (JsonObject c : cards) {
            JsonObject v = DataStore.publicView(c);
            String no = DataStore.str(c, "cardNo", "");
            String tail = no.length() > 4 ? no.substring(no.length() - 4) : no;
            v.addProperty("accountName", "2".equals(DataStore.str(c, "type", "1"))
                    ? DataStore.str(c, "bankName", "") + "(" + no + ")"
                    : DataStore.str(c, "bankName", "") + "(尾号" + tail + ")");
            list.add(withWallet(req, account, v));
        }
        JsonObject data = new JsonObject();
        data.add("CardInfo", list);
        return Reply.ok(data);
    }

    private JsonObject withWallet(Request req, JsonObject account, JsonObject card) {
        card.addProperty("balance", money(wallet(account), "balance"));
        card.addProperty("lowMoney", "最低提现" + minimum().toPlainString() + "元");
        card.addProperty("arriveTime", b.store().setting("arriveTime", "预计1-3个工作日到账"));
        card.addProperty("cardDescUrl", b.store().setting("cardDescUrl", req.baseUrl() + "/html/cardDesc.html"));
        card.addProperty("tallageDescUrl", b.store().setting("tallageDescUrl", req.baseUrl() + "/html/tallage.html"));
        card.addProperty("showCard", DataStore.str(card, "cardUrl", "").trim().isEmpty());
        return card;
    }

    private Reply bankList() {
        JsonArray list = new JsonArray();
        for (JsonObject bank : banks()) {
            list.add(DataStore.publicView(bank));
        }
        JsonObject data = new JsonObject();
        data.add("BankInfo", list);
        return Reply.ok(data);
    }

    /** The bank list; the common banks are stored on first use unless banks were seeded. */
    private List<JsonObject> banks() {
        if (b.store().list("banks").size() == 0 && !DataStore.bool(b.store().settings(), "banksSeeded")) {
            for (String name : DEFAULT_BANKS) {
                JsonObject bank = new JsonObject();
                bank.addProperty("id", b.store().nextId("BK"));
                bank.addProperty("name", name);
                b.store().list("banks").add(bank);
            }
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : b.store().list("banks")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private Reply saveCard(Request req, JsonObject account, boolean edit) throws ApiException {
        String id = req.param("id", "").trim();
        JsonObject card = null;
        for (JsonObject c : mine("cards", account)) {
            if (!id.isEmpty() && id.equals(DataStore.str(c, "id", null))) {
                card = c;
            }
        }
        if (edit && card == null) {
            throw new ApiException(Reply.NOT_FOUND, "银行卡不存在");
        }
        String name = req.param("name", "").trim();
        String bankName = req.param("bankName", "").trim();
        String cardNo = req.param("cardNo", "").replace(" ", "").trim();
        if (name.isEmpty()) {
            throw new ApiException(Reply.BAD_REQUEST, "请填写开户人姓名");
        }
        boolean known = false;
        for (JsonObject bank : banks()) {
            known |= bankName.equals(DataStore.str(bank, "name", null));
        }
        if (!known) {
            throw new ApiException(Reply.BAD_REQUEST, "请选择开户银行");
        }
        String type = ALIPAY.equals(bankName) ? "2" : "1";
        if (type.equals("1") && !cardNo.matches("\\d{16,19}")) {
            throw new ApiException(Reply.BAD_REQUEST, "银行卡号应为16-19位数字");
        }
        if (type.equals("2") && !cardNo.matches("1\\d{10}|[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiException(Reply.BAD_REQUEST, "支付宝账号应为手机号或邮箱");
        }
        if (card == null) {
            card = new JsonObject();
            card.addProperty("id", b.store().nextId("C"));
            card.add("_owner", account.get("id"));
            b.store().list("cards").add(card);
        }
        card.addProperty("type", type);
        card.addProperty("name", name);
        card.addProperty("bankName", bankName);
        card.addProperty("cardNo", cardNo);
        card.addProperty("bankAddr", req.param("bankAddr", DataStore.str(card, "bankAddr", "")).trim());
        card.addProperty("cardUrl", req.param("cardUrl", DataStore.str(card, "cardUrl", "")).trim());
        JsonObject data = new JsonObject();
        data.addProperty("isSuccess", true);
        data.add("id", card.get("id"));
        return Reply.ok(data);
    }

    // ---- withdrawal ----

    private Reply cashInput(Request req, JsonObject account) throws ApiException {
        BigDecimal amount = amount(req, account);
        BigDecimal tax = tax(amount);
        JsonObject item = new JsonObject();
        item.addProperty("inputPrice", amount.toPlainString() + "元");
        item.addProperty("tallagePrice", tax.toPlainString() + "元");
        item.addProperty("realPrice", amount.subtract(tax).toPlainString() + "元");
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject data = new JsonObject();
        data.add("CashApplication", list);
        return Reply.ok(data);
    }

    private Reply cashApplication(Request req, JsonObject account) throws ApiException {
        JsonObject data = new JsonObject();
        if (req.param("input") == null) {
            BigDecimal balance = money(wallet(account), "balance");
            if (mine("cards", account).isEmpty()) {
                data.addProperty("type", 1);
                data.addProperty("errorMsg", "请先添加收款账户");
            } else if (balance.compareTo(minimum()) < 0) {
                data.addProperty("type", 2);
                data.addProperty("errorMsg", "余额不足" + minimum().toPlainString() + "元，暂不能提现");
            } else {
                data.addProperty("type", 0);
                data.addProperty("errorMsg", "可以提现");
            }
            // the older wallet screen reads the answer at the top level
            return Reply.ok(data).top("type", data.get("type")).top("errorMsg", data.get("errorMsg"));
        }
        BigDecimal amount = amount(req, account);
        List<JsonObject> cards = mine("cards", account);
        if (cards.isEmpty()) {
            throw new ApiException(Reply.BAD_REQUEST, "请先添加收款账户");
        }
        BigDecimal tax = tax(amount);
        JsonObject w = wallet(account);
        w.addProperty("balance", money(w, "balance").subtract(amount));
        JsonObject record = new JsonObject();
        record.addProperty("id", b.store().nextId("WR"));
        record.add("_owner", account.get("id"));
        record.addProperty("realname", "提现");
        record.addProperty("price", "-" + amount.toPlainString());
        record.addProperty("created", Accounts.now());
        record.addProperty("description", "处理中，实际到账" + amount.subtract(tax).toPlainString() + "元");
        record.addProperty("descColor", "#F5A623");
        b.store().list("walletRecords").add(record);
        data.addProperty("errorMsg", "提现申请已提交，" + b.store().setting("arriveTime", "预计1-3个工作日到账"));
        return Reply.ok(data);
    }

    /** The requested amount, refused unless it is a valid amount between the minimum and the balance. */
    private BigDecimal amount(Request req, JsonObject account) throws ApiException {
        String input = req.require("input");
        BigDecimal amount;
        try {
            amount = new BigDecimal(input);
        } catch (NumberFormatException e) {
            throw new ApiException(Reply.BAD_REQUEST, "提现金额格式不正确");
        }
        if (amount.signum() <= 0 || amount.scale() > 2) {
            throw new ApiException(Reply.BAD_REQUEST, "提现金额格式不正确");
        }
        if (amount.compareTo(minimum()) < 0) {
            throw new ApiException(Reply.BAD_REQUEST, "最低提现" + minimum().toPlainString() + "元");
        }
        if (amount.compareTo(money(wallet(account), "balance")) > 0) {
            throw new ApiException(Reply.BAD_REQUEST, "提现金额超过可提现余额");
        }
        return amount.setScale(2, RoundingMode.UNNECESSARY);
    }

    static BigDecimal tax(BigDecimal amount) {
        BigDecimal t;
        if (amount.compareTo(new BigDecimal("800")) <= 0) {
            t = BigDecimal.ZERO;
        } else if (amount.compareTo(new BigDecimal("4000")) <= 0) {
            t = amount.subtract(new BigDecimal("800")).multiply(new BigDecimal("0.2"));
        } else {
            t = amount.multiply(new BigDecimal("0.16"));
        }
        return t.setScale(2, RoundingMode.HALF_UP);
    }

    private BigDecimal minimum() {
        return new BigDecimal(b.store().setting("withdrawMin", "1"));
    }

    /** The doctor's wallet record, created empty on first use. */
    private JsonObject wallet(JsonObject account) {
        List<JsonObject> w = mine("wallets", account);
        if (!w.isEmpty()) {
            return w.get(0);
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("id", b.store().nextId("W"));
        rec.add("_owner", account.get("id"));
        rec.addProperty("balance", 0);
        rec.addProperty("amount", 0);
        rec.addProperty("potentialIncome", 0);
        b.store().list("wallets").add(rec);
        return rec;
    }

    private static BigDecimal money(JsonObject o, String key) {
        try {
            return new BigDecimal(DataStore.str(o, key, "0").trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO.setScale(2);
        }
    }

    private List<JsonObject> mine(String list, JsonObject account) {
        String self = DataStore.str(account, "id", "");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : b.store().list(list)) {
            if (self.equals(DataStore.str(e.getAsJsonObject(), "_owner", null))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }
}
