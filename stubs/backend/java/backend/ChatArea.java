// Stand-in for the app's server: chat sessions, group settings, chat orders, chat uploads, member details and the chat websocket.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Chat endpoints (all need a session; data as described in {@link Chats}):
 * <ul>
 * <li>/hummer/group/info/ (sessionId): the chat window's data {groupName, groupType, wyyId (the
 * other member's video account in a one-to-one chat), patient, routers}.</li>
 * <li>/hummer/group/members/ (groupId): {memberList, groupName, groupQr, isAdmin, remark (the
 * caller's own), addMemberRouter, delMemberRouter}.</li>
 * <li>/hummer/group/rename/ (groupId, groupName, at most 20 characters; not for one-to-one or
 * system groups), /hummer/group/remark/ (id, content, at most 40 characters, empty clears),
 * /hummer/group/out/ (groupId; not for one-to-one or system groups). A rename or a leave posts a
 * system notice to the group.</li>
 * <li>/hummer/session/close/ (groupId, lastReadMsgId, lastReadMsgTime): moves the caller's read
 * mark; answers {"unread"} left in that session.</li>
 * <li>/hummer/get/sessionid/ (roomid): the hidden group chat of a video room, joined on asking.</li>
 * <li>/hummer/get/msg/: the caller's video-call account {nimAccount, nimToken}.</li>
 * <li>/chatOrder2/get/ (abstractId, memberId): the chat of a service order {payStatus, sessionId,
 * closeable}, or with abstractId "0" (no order, as the team list opens a chat) the one-to-one chat
 * with that member; /doctor/finishDetail/ (abstractId) ends the service (payStatus SERVICE_DONE).</li>
 * <li>/send/imgorvideo/ (multipart file, id, sessionId, type 2 image or 3 voice, medialen ...):
 * stores the file, stores the message and pushes it to the other members; answers {url, created}.</li>
 * <li>/doctor/team/detail/ (doctorId: a memberId): a doctor's card with routeChat and wyyAccid;
 * /get/friend/info/ (memberId): a member's details with relationShip (null, "friends",
 * "yourself"); /get/session/id/ (memberId): the one-to-one session with that member.</li>
 * <li>The older chat window: /member/baseInfo/ (memberId): its partner {"MemberBaseInfo": [{realname,
 * portrait, phone, type (0 a patient, else the doctor type)}]}; /msg/reset/unread/ (memberId,
 * abstractId): marks the chat with that partner (and order) read, answers {"unread": 0}.</li>
 * <li>POST /__admin/seedChat (open): {"groups": [{"name", "type", "members": [mobiles], "admin":
 * mobile, "groupMediaRouter", ...}], "orders": [{"abstractId", "doctor": mobile, "patient":
 * mobile, "payStatus", "closeable"}], "messages": [{"group": index in this seed or a session id,
 * "from": mobile, "type", "content", "minutesAgo"}]}; answers the ids made.</li>
 * </ul>
 * The websocket ({@link ChatHub}) listens on its own port, property "backend.chatPort" (default: a
 * free port); {@link #chatUrl()} tells where.
 */
public final class ChatArea implements Area {

    private static ChatSocketServer socketServer;
    private static ChatHub hub;

    private Backend b;
    private Chats chats;

    /** "ws://127.0.0.1:port/chat" of the running chat websocket, or null. */
    public static synchronized String chatUrl() {
        return socketServer == null ? null : socketServer.getUrl();
    }

    /** The running chat hub (open connections), or null. */
    public static synchronized ChatHub hub() {
        return hub;
    }

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        this.chats = new Chats(backend);
        startSocket(backend, chats);
        router.secured("/hummer/group/info", this::roomInfo);
        router.secured("/hummer/group/members", this::members);
        router.secured("/hummer/group/rename", this::rename);
        router.secured("/hummer/group/remark", this::remark);
        router.secured("/hummer/group/out", this::leave);
        router.secured("/hummer/session/close", this::markRead);
        router.secured("/hummer/get/sessionid", this::roomSession);
        router.secured("/hummer/get/msg", (req, account) -> Reply.ok(chats.videoAccount(account)));
        router.secured("/chatOrder2/get", this::orderChat);
        // orders of the order area keep their own handler; a chat's service order is ended here
        final Handler orderFinish = router.handler("/doctor/finishDetail");
        router.secured("/doctor/finishDetail", (req, account) ->
                orderFinish != null && b.store().find("chatOrders", "id", req.param("abstractId", "")) == null
                        ? orderFinish.handle(req) : finishOrder(req, account));
        router.secured("/send/imgorvideo", this::upload);
        router.secured("/doctor/team/detail", this::doctorCard);
        router.secured("/get/friend/info", this::memberDetails);
        router.secured("/get/session/id", this::memberSession);
        router.secured("/member/baseInfo", this::partnerInfo);
        router.secured("/msg/reset/unread", this::resetUnread);
        router.open("/__admin/seedChat", this::seed);
    }

    private static synchronized void startSocket(Backend backend, Chats chats) {
        if (socketServer != null) {
            socketServer.close();
        }
        ChatHub h = new ChatHub(backend, chats);
        try {
            socketServer = new ChatSocketServer(Integer.getInteger("backend.chatPort", 0), h);
            hub = h;
        } catch (IOException e) {
            throw new IllegalStateException("chat websocket cannot listen: " + e, e);
        }
    }

    // ------------------------------------------------------------------ chat window

    private Reply roomInfo(Request req, JsonObject account) throws ApiException {
        JsonObject g = chats.memberGroup(req.require("sessionId"), account);
        JsonObject room = new JsonObject();
        room.addProperty("groupName", chats.title(g, account));
        room.addProperty("groupType", DataStore.str(g, "groupType", Chats.SINGLE));
        JsonObject peer = chats.peer(g, account);
        room.addProperty("wyyId", peer == null ? "" : DataStore.str(chats.videoAccount(peer), "nimAccount", ""));
        room.addProperty("patient", peer != null && Chats.isPatient(peer));
        for (String key : new String[]{"groupMediaRouter", "groupDocCardRouter", "shelvesRouter", "referralRouter"}) {
            room.addProperty(key, DataStore.str(g, key, ""));
        }
        return Reply.ok(room);
    }

    private Reply members(Request req, JsonObject account) throws ApiException {
        JsonObject g = chats.memberGroup(req.require("groupId"), account);
        JsonArray list = new JsonArray();
        for (JsonObject m : chats.members(g)) {
            JsonObject v = memberView(m);
            v.addProperty("groupNick", DataStore.str(m, "realname", ""));
            v.addProperty("router", "router://chatMemberDetail?memberId=" + DataStore.str(m, "memberId", ""));
            list.add(v);
        }
        String id = DataStore.str(g, "id", "");
        JsonObject data = new JsonObject();
        data.add("memberList", list);
        data.addProperty("groupName", chats.title(g, account));
        data.addProperty("groupQr", groupQr(req, g));
        data.addProperty("isAdmin", chats.isAdmin(g, account));
        JsonObject remarks = g.getAsJsonObject("_remarks");
        String self = DataStore.str(account, "id", "");
        data.addProperty("remark", remarks != null && remarks.has(self) ? remarks.get(self).getAsString() : "");
        data.addProperty("addMemberRouter", groupPage(req, id, "add"));
        data.addProperty("delMemberRouter", groupPage(req, id, "delete"));
        return Reply.ok(data);
    }

    private Reply rename(Request req, JsonObject account) throws ApiException {
        JsonObject g = chats.memberGroup(req.require("groupId"), account);
        String name = req.require("groupName");
        if (name.length() > 20) {
            throw new ApiException(Reply.BAD_REQUEST, "群名称不能超过20个字");
        }
        mustBeOpenGroup(g, "修改群名称");
        g.addProperty("groupName", name);
        notice(g, DataStore.str(account, "realname", "") + "修改群名为“" + name + "”");
        JsonObject data = new JsonObject();
        data.addProperty("groupName", name);
        return Reply.ok(data);
    }

    private Reply remark(Request req, JsonObject account) throws ApiException {
        JsonObject g = chats.memberGroup(req.require("id"), account);
        String content = req.param("content", "").trim();
        if (content.length() > 40) {
            throw new ApiException(Reply.BAD_REQUEST, "备注不能超过40个字");
        }
        JsonObject remarks = g.getAsJsonObject("_remarks");
        if (remarks == null) {
            remarks = new JsonObject();
            g.add("_remarks", remarks);
        }
        String self = DataStore.str(account, "id", "");
        if (content.isEmpty()) {
            remarks.remove(self);
        } else {
            remarks.addProperty(self, content);
        }
        JsonObject data = new JsonObject();
        data.addProperty("remark", content);
        return Reply.ok(data);
    }

    private Reply leave(Request req, JsonObject account) throws ApiException {
        JsonObject g = chats.memberGroup(req.require("groupId"), account);
        mustBeOpenGroup(g, "退出");
        chats.leave(g, account);
        notice(g, DataStore.str(account, "realname", "") + "退出了群聊");
        return Reply.ok();
    }

    private Reply markRead(Request req, JsonObject account) throws ApiException {
        JsonObject g = chats.memberGroup(req.require("groupId"), account);
        long time;
        JsonObject m = chats.message(req.param("lastReadMsgId"));
        if (m != null && DataStore.str(g, "id", "").equals(DataStore.str(m, "sessionId", null))) {
            time = Chats.created(m);
        } else {
            try {
                time = Long.parseLong(req.require("lastReadMsgTime"));
            } catch (NumberFormatException e) {
                throw new ApiException(Reply.BAD_REQUEST, "参数格式错误: lastReadMsgTime");
            }
        }
        chats.markRead(g, account, time);
        JsonObject data = new JsonObject();
        data.addProperty("unread", chats.unread(g, account));
        return Reply.ok(data);
    }

    private Reply roomSession(Request req, JsonObject account) throws ApiException {
        JsonObject g = chats.roomSession(req.require("roomid"), account);
        JsonObject data = new JsonObject();
        data.add("sessionId", g.get("id"));
        return Reply.ok(data);
    }

    // ------------------------------------------------------------------ service orders

    private Reply orderChat(Request req, JsonObject account) throws ApiException {
        if ("0".equals(req.require("abstractId"))) {
            JsonObject data = new JsonObject();
            data.add("sessionId", chats.partnerSession(account, req.require("memberId"), "").get("id"));
            data.addProperty("closeable", false);
            return Reply.ok(data);
        }
        JsonObject order = myOrder(req.require("abstractId"), account);
        String memberId = req.require("memberId");
        if (!memberId.equals(DataStore.str(order, "memberId", null))) {
            throw new ApiException(Reply.NOT_FOUND, "该订单不属于此患者");
        }
        JsonObject g = chats.orderSession(order, account);
        JsonObject data = new JsonObject();
        data.addProperty("payStatus", DataStore.str(order, "payStatus", ""));
        data.add("sessionId", g.get("id"));
        data.addProperty("closeable", DataStore.bool(order, "closeable"));
        return Reply.ok(data);
    }

    private Reply finishOrder(Request req, JsonObject account) throws ApiException {
        JsonObject order = myOrder(req.require("abstractId"), account);
        if ("SERVICE_DONE".equals(DataStore.str(order, "payStatus", null))) {
            throw new ApiException(Reply.CONFLICT, "服务已结束");
        }
        order.addProperty("payStatus", "SERVICE_DONE");
        order.addProperty("closeable", false);
        JsonObject g = chats.group(DataStore.str(order, "sessionId", null));
        if (g != null) {
            notice(g, "本次服务已结束");
        }
        return Reply.ok();
    }

    private JsonObject myOrder(String abstractId, JsonObject account) throws ApiException {
        JsonObject order = b.store().find("chatOrders", "id", abstractId);
        if (order == null) {
            throw new ApiException(Reply.NOT_FOUND, "订单不存在");
        }
        if (!DataStore.str(account, "id", "").equals(DataStore.str(order, "_doctor", null))) {
            throw new ApiException(Chats.NOT_MEMBER, "这不是您的订单");
        }
        return order;
    }

    // ------------------------------------------------------------------ images and voice

    private Reply upload(Request req, JsonObject account) throws ApiException {
        JsonObject g = chats.memberGroup(req.require("sessionId"), account);
        int type = req.intParam("type", 0);
        if (type != 2 && type != 3) {
            throw new ApiException(Reply.BAD_REQUEST, "只能发送图片或语音");
        }
        Request.Upload file = null;
        for (Request.Upload u : req.uploads()) {
            if (file == null || u.field.equals("file")) {
                file = u;
            }
        }
        if (file == null || file.bytes.length == 0) {
            throw new ApiException(Reply.BAD_REQUEST, "没有上传文件");
        }
        if (type == 3 && req.intParam("medialen", 0) <= 0) {
            throw new ApiException(Reply.BAD_REQUEST, "语音长度不正确");
        }
        String suffix = req.param("suffix", type == 2 ? "jpg" : "amr").replaceAll("[^A-Za-z0-9]", "");
        String path = "chat/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/"
                + b.store().nextId("F") + "." + (suffix.isEmpty() ? "bin" : suffix);
        b.files().put(path, FileStore.guessType(path), file.bytes);
        String url = FileStore.url(req, path);
        JsonObject data = new JsonObject();
        data.addProperty("id", req.require("id"));
        data.addProperty("type", type);
        data.addProperty("attach", url);
        for (String key : new String[]{"serveId", "toUser", "medialen"}) {
            if (req.param(key) != null) {
                data.addProperty(key, req.param(key));
            }
        }
        boolean isNew = chats.message(req.param("id")) == null;
        JsonObject m = chats.store(account, g, data);
        if (isNew && hub() != null) {
            hub().deliver(g, m, null, false);
        }
        JsonObject answer = new JsonObject();
        answer.add("url", m.get("attach"));
        answer.add("created", m.get("created"));
        return Reply.ok(answer);
    }

    // ------------------------------------------------------------------ people

    private Reply doctorCard(Request req, JsonObject account) throws ApiException {
        JsonObject other = person(req.require("doctorId"));
        JsonObject v = memberView(other);
        String[] colors = colors(other);
        v.addProperty("portraitBgColorFrom", colors[0]);
        v.addProperty("portraitBgColorTo", colors[1]);
        v.addProperty("doctorDetailRoute", "router://doctorDetails?doctorId=" + DataStore.str(other, "id", ""));
        boolean self = DataStore.str(other, "id", "").equals(DataStore.str(account, "id", ""));
        v.addProperty("routeChat", self ? "" : "router://chat?sessionId=" + DataStore.str(chats.single(account, other), "id", ""));
        v.addProperty("router", "router://chatMemberDetail?memberId=" + DataStore.str(other, "memberId", ""));
        v.addProperty("wyyAccid", DataStore.str(chats.videoAccount(other), "nimAccount", ""));
        v.addProperty("isAssistantLogin", DataStore.num(account, "doctorType", 0) == 98);
        return Reply.ok(v);
    }

    private Reply memberDetails(Request req, JsonObject account) throws ApiException {
        JsonObject other = person(req.require("memberId"));
        JsonObject v = new JsonObject();
        v.add("id", other.get("id"));
        v.addProperty("usertype", Chats.isPatient(other) ? "PATIENT" : "DOCTOR");
        v.addProperty("realname", DataStore.str(other, "realname", ""));
        v.addProperty("portrait", DataStore.str(other, "portrait", ""));
        v.addProperty("portraitBgColor", colors(other)[0]);
        v.addProperty("doctorTypeText", DataStore.str(b.accounts().doctorView(other), "doctorTypeText", ""));
        v.addProperty("hospitalName", DataStore.str(other, "hospitalName", ""));
        v.addProperty("titleType", DataStore.str(other, "titleType", ""));
        v.addProperty("age", DataStore.str(other, "age", ""));
        v.addProperty("gender", DataStore.str(other, "gender", ""));
        if (DataStore.str(other, "id", "").equals(DataStore.str(account, "id", ""))) {
            v.addProperty("relationShip", "yourself");
        } else if (chats.friends(account, other)) {
            v.addProperty("relationShip", "friends");
        } else {
            v.add("relationShip", null);
        }
        return Reply.ok(v);
    }

    private Reply memberSession(Request req, JsonObject account) throws ApiException {
        JsonObject other = person(req.require("memberId"));
        if (DataStore.str(other, "id", "").equals(DataStore.str(account, "id", ""))) {
            throw new ApiException(Reply.BAD_REQUEST, "不能和自己聊天");
        }
        JsonObject data = new JsonObject();
        data.add("sessionId", chats.single(account, other).get("id"));
        return Reply.ok(data);
    }

    private Reply partnerInfo(Request req, JsonObject account) throws ApiException {
        JsonObject other = person(req.require("memberId"));
        JsonObject v = new JsonObject();
        v.addProperty("memberId", DataStore.str(other, "memberId", ""));
        v.addProperty("realname", DataStore.str(other, "realname", ""));
        v.addProperty("portrait", DataStore.str(other, "portrait", ""));
        v.addProperty("phone", DataStore.str(other, "username", ""));
        v.addProperty("type", Chats.isPatient(other) ? 0 : DataStore.num(other, "doctorType", 0));
        JsonArray list = new JsonArray();
        list.add(v);
        JsonObject data = new JsonObject();
        data.add("MemberBaseInfo", list);
        return Reply.ok(data);
    }

    private Reply resetUnread(Request req, JsonObject account) throws ApiException {
        JsonObject g = chats.partnerSession(account, req.require("memberId"), req.param("abstractId", ""));
        long last = 0;
        for (JsonObject m : chats.messages(DataStore.str(g, "id", ""))) {
            last = Math.max(last, Chats.created(m));
        }
        chats.markRead(g, account, last);
        JsonObject data = new JsonObject();
        data.addProperty("unread", chats.unread(g, account));
        return Reply.ok(data);
    }

    private JsonObject person(String memberOrId) throws ApiException {
        JsonObject other = chats.byMember(memberOrId);
        if (other == null) {
            throw new ApiException(Reply.NOT_FOUND, "用户不存在");
        }
        return other;
    }

    private JsonObject memberView(JsonObject m) {
        JsonObject d = b.accounts().doctorView(m);
        JsonObject v = new JsonObject();
        v.add("id", m.get("id"));
        v.add("memberId", m.get("memberId"));
        for (String key : new String[]{"portrait", "realname", "titleType", "doctorTypeText", "hospitalName"}) {
            v.addProperty(key, DataStore.str(d, key, ""));
        }
        return v;
    }

    /** The portrait badge colours: green for GPs, blue for specialists, orange for patients. */
    private static String[] colors(JsonObject a) {
        if (Chats.isPatient(a)) {
            return new String[]{"#FF9800", "#FFB74D"};
        }
        return DataStore.num(a, "doctorType", 0) == 2 ? new String[]{"#1E88E5", "#64B5F6"} : new String[]{"#43A047", "#81C784"};
    }

    // ------------------------------------------------------------------ helpers

    private void mustBeOpenGroup(JsonObject g, String what) throws ApiException {
        String type = DataStore.str(g, "groupType", Chats.SINGLE);
        if (Chats.SYS_MANY.equals(type)) {
            throw new ApiException(Reply.BAD_REQUEST, "系统群不能" + what);
        }
        if (!chats.isGroupChat(g)) {
            throw new ApiException(Reply.BAD_REQUEST, "单聊不能" + what);
        }
    }

    private void notice(JsonObject g, String text) {
        JsonObject m = chats.notice(g, text);
        if (hub() != null) {
            hub().deliver(g, m, null, true);
        }
    }

    private String groupQr(Request req, JsonObject g) {
        String qr = DataStore.str(g, "groupQr", "");
        if (qr.isEmpty()) {
            qr = req.baseUrl() + "/matrix/doctor.html#/group/join?groupId=" + DataStore.str(g, "id", "");
            g.addProperty("groupQr", qr);
        }
        return qr;
    }

    private static String groupPage(Request req, String groupId, String action) {
        String page = req.baseUrl() + "/matrix/doctor.html#/group/list?groupId=" + groupId + "&action=" + action;
        try {
            return "router://addDoctorTeam?url=" + URLEncoder.encode(page, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ seeding

    private Reply seed(Request req) throws ApiException {
        JsonObject body = req.json();
        List<JsonObject> made = new ArrayList<JsonObject>();
        JsonArray groups = new JsonArray();
        for (JsonObject s : items(body, "groups")) {
            List<JsonObject> members = new ArrayList<JsonObject>();
            for (String mobile : Chats.ids(s, "members")) {
                members.add(byMobile(mobile));
            }
            JsonObject admin = s.has("admin") ? byMobile(DataStore.str(s, "admin", "")) : (members.isEmpty() ? null : members.get(0));
            JsonObject g = chats.create(DataStore.str(s, "type", Chats.MANY), DataStore.str(s, "name", ""), members, admin);
            for (Map.Entry<String, JsonElement> e : s.entrySet()) {
                if (!e.getKey().equals("members") && !e.getKey().equals("admin") && !e.getKey().equals("name")
                        && !e.getKey().equals("type") && !e.getKey().equals("id") && !e.getKey().startsWith("_")) {
                    g.add(e.getKey(), e.getValue().deepCopy());
                }
            }
            made.add(g);
            groups.add(g.get("id"));
        }
        JsonArray orders = new JsonArray();
        for (JsonObject o : items(body, "orders")) {
            JsonObject doctor = byMobile(DataStore.str(o, "doctor", ""));
            JsonObject patient = byMobile(DataStore.str(o, "patient", ""));
            JsonObject order = new JsonObject();
            order.addProperty("id", DataStore.str(o, "abstractId", b.store().nextId("O")));
            order.add("memberId", patient.get("memberId"));
            order.add("_doctor", doctor.get("id"));
            order.addProperty("payStatus", DataStore.str(o, "payStatus", "PAID"));
            order.addProperty("closeable", DataStore.bool(o, "closeable"));
            b.store().list("chatOrders").add(order);
            orders.add(order.get("id"));
        }
        JsonArray messages = new JsonArray();
        for (JsonObject s : items(body, "messages")) {
            JsonElement ref = s.get("group");
            JsonObject g = ref != null && ref.isJsonPrimitive() && ref.getAsJsonPrimitive().isNumber()
                    && ref.getAsInt() < made.size() ? made.get(ref.getAsInt()) : chats.group(DataStore.str(s, "group", null));
            if (g == null) {
                throw new ApiException(Reply.BAD_REQUEST, "seedChat: no session " + ref);
            }
            JsonObject from = byMobile(DataStore.str(s, "from", ""));
            JsonObject data = new JsonObject();
            data.addProperty("id", DataStore.str(s, "id", b.store().nextId("MSG")));
            data.addProperty("type", DataStore.num(s, "type", 1));
            for (String key : new String[]{"content", "attach", "medialen"}) {
                if (s.has(key)) {
                    data.add(key, s.get(key));
                }
            }
            JsonObject m = chats.store(from, g, data);
            m.addProperty("created", System.currentTimeMillis() - 60_000L * DataStore.num(s, "minutesAgo", 0));
            messages.add(m.get("id"));
        }
        JsonObject out = new JsonObject();
        out.add("groups", groups);
        out.add("orders", orders);
        out.add("messages", messages);
        return Reply.ok(out);
    }

    private JsonObject byMobile(String mobile) throws ApiException {
        JsonObject a = b.accounts().byMobile(mobile);
        if (a == null) {
            throw new ApiException(Reply.BAD_REQUEST, "seedChat: no account " + mobile);
        }
        return a;
    }

    private static List<JsonObject> items(JsonObject body, String name) throws ApiException {
        List<JsonObject> out = new ArrayList<JsonObject>();
        JsonElement e = body.get(name);
        if (e == null || e.isJsonNull()) {
            return out;
        }
        if (!e.isJsonArray()) {
            throw new ApiException(Reply.BAD_REQUEST, "seedChat: " + name + " must be a list");
        }
        for (JsonElement x : e.getAsJsonArray()) {
            if (!x.isJsonObject()) {
                throw new ApiException(Reply.BAD_REQUEST, "seedChat: " + name + " items must be objects");
            }
            out.add(x.getAsJsonObject());
        }
        return out;
    }
}
