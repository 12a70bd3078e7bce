/*
 * Turns the server's JSON text into the app's beans for the older screens, through a short chain
 * of private helpers. root parses the text into a top-level object, data takes its "data" member,
 * and dataObject and dataArray narrow that to the expected shape. Each public parser then picks
 * its key and maps the element, either with the shared Gson through fromJson or field by field
 * with str and integer. A parser that finds nothing falls back to the bean it was handed, or to a
 * new empty bean. The only state is the two constants; no call order is needed.
 */
package com.fentedor.medidoctorcbd.util;

import android.content.Context;
import android.widget.ImageView;

import com.fentedor.medidoctorcbd.bean.BankInfo;
import com.fentedor.medidoctorcbd.bean.ShareModel;
import com.fentedor.medidoctorcbd.bean.SignBean;
import com.fentedor.medidoctorcbd.bean.ChatUser;
import com.fentedor.medidoctorcbd.bean.MessageBean;
import com.fentedor.medidoctorcbd.bean.specialty.SpContactsBean;
import com.fentedor.medidoctorcbd.bean.health.ReferralInfo;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.bean.BannerData;
import com.fentedor.medidoctorcbd.bean.CardInfo;
import com.fentedor.medidoctorcbd.bean.ChatMsg;
import com.fentedor.medidoctorcbd.bean.CollectionBean;
import com.fentedor.medidoctorcbd.bean.DiseaseHistory;
import com.fentedor.medidoctorcbd.bean.DoctorData;
import com.fentedor.medidoctorcbd.bean.HealthExtInfo;
import com.fentedor.medidoctorcbd.bean.JumpData;
import com.fentedor.medidoctorcbd.bean.MessageBody;
import com.fentedor.medidoctorcbd.bean.MessageData;
import com.fentedor.medidoctorcbd.bean.OrderBean;
import com.fentedor.medidoctorcbd.bean.ProfessionData;
import com.fentedor.medidoctorcbd.bean.PurseData;
import com.fentedor.medidoctorcbd.bean.SelectItemData;
import com.fentedor.medidoctorcbd.bean.TakeNow;
import com.fentedor.medidoctorcbd.bean.UpdateInfo;
import com.fentedor.medidoctorcbd.bean.User;
import com.fentedor.medidoctorcbd.bean.health.HealthInfo;
import com.fentedor.maxim.util.log.MaxLog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the server's answers for the older screens. An answer is the envelope
 * {"code":2000,"msg":"...","data":...}; paging ("hasnextpage"), upload addresses and orders are read by
 * old.JsonUtils. The list parsers add to the list they are given and return it, so
 * an adapter holding that list sees the new rows. Unreadable input leaves the target unchanged.
 */
public class JsonParser {

    /**
     * Shown by getErrorMessage whenever the answer has no usable "msg", including when the text
     * could not be parsed at all.
     */
    private static final String DEFAULT_ERROR = "请求失败，请稍后重试";
    /**
     * One Gson serves every fromJson call; a Gson instance holds no per-call state and can be
     * shared across threads.
     */
    private static final Gson GSON = new Gson();

    /**
     * Only static members, so no instances.
     */
    private JsonParser() {
    }

    // ---- envelope ----

    private static JsonObject root(String json) {
        // A null answer is parsed as "", which Gson reads as JSON null, so it ends as null here
        // like any non-object. For example, "[1,2]" parses but is not an object and gives null.
        // Malformed text throws a RuntimeException from Gson, which is logged and also gives null.
        try {
            JsonElement el = new com.google.gson.JsonParser().parse(json == null ? "" : json);
            return el != null && el.isJsonObject() ? el.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            MaxLog.e("json解析异常" + e.getMessage());
            return null;
        }
    }

    /**
     * Null when there is no root or no "data" key; an explicit "data":null comes back as JsonNull,
     * which the typed helpers below then reject.
     */
    private static JsonElement data(String json) {
        JsonObject root = root(json);
        return root == null ? null : root.get("data");
    }

    private static JsonObject dataObject(String json) {
        JsonElement data = data(json);
        return data != null && data.isJsonObject() ? data.getAsJsonObject() : null;
    }

    /**
     * The array data.key, or data itself when data is an array; null otherwise.
     */
    private static JsonArray dataArray(String json, String key) {
        // A missing envelope or a missing data member ends here with null.
        JsonElement data = data(json);
        if (data == null) {
            return null;
        }
        // A bare array is returned whatever key was asked for. So {"data":[...]} serves every list
        // parser, while {"data":{"orders":[...]}} needs key "orders".
        if (data.isJsonArray()) {
            return data.getAsJsonArray();
        }
        // A key that holds an object, a primitive or null falls through to null.
        if (data.isJsonObject()) {
            JsonElement el = data.getAsJsonObject().get(key);
            if (el != null && el.isJsonArray()) {
                return el.getAsJsonArray();
            }
        }
        return null;
    }

    /**
     * Never returns null, so callers can test isEmpty safely. A primitive gives its text (12
     * becomes "12"), while an object or array gives its JSON text.
     */
    private static String str(JsonObject obj, String key) {
        JsonElement el = obj == null ? null : obj.get(key);
        if (el == null || el.isJsonNull()) {
            return "";
        }
        return el.isJsonPrimitive() ? el.getAsString() : el.toString();
    }

    /**
     * A text number still converts ("12" gives 12); non-numeric text makes getAsInt throw, which
     * the catch turns into 0, as it does for a missing key.
     */
    private static int integer(JsonObject obj, String key) {
        try {
            JsonElement el = obj == null ? null : obj.get(key);
            return el != null && el.isJsonPrimitive() ? el.getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * A missing element and JSON null both give null without a log. A Gson mapping failure, such
     * as an array where an object is expected, is logged and also gives null, so every caller
     * treats it as unreadable.
     */
    private static <T> T fromJson(JsonElement el, Class<T> cls) {
        try {
            return el == null || el.isJsonNull() ? null : GSON.fromJson(el, cls);
        } catch (RuntimeException e) {
            MaxLog.e("json解析异常" + e.getMessage());
            return null;
        }
    }

    /**
     * The answer's "msg", or a general failure text when there is none (no answer at all).
     */
    public static String getErrorMessage(String json) {
        // str gives "" both for an absent "msg" and for an unparsable answer, so both reach the
        // default text.
        String msg = str(root(json), "msg");
        return msg.isEmpty() ? DEFAULT_ERROR : msg;
    }

    // ---- doctor, home ----

    /**
     * The doctor in data.doctorInfo[0] (or data itself). Keys may be the old names (name, url,
     * hospatilName) or the current ones (realname, portrait, hospitalName).
     */
    public static DoctorData parseDoctorInfo(DoctorData doctor, String json) {
        // Starts null; one of the two branches below always assigns it.
        JsonObject obj = null;
        JsonArray list = dataArray(json, "doctorInfo");
        // The first entry is used only if it is an object. An empty or odd doctorInfo falls back
        // to the data object itself.
        if (list != null && list.size() > 0 && list.get(0).isJsonObject()) {
            obj = list.get(0).getAsJsonObject();
        } else {
            obj = dataObject(json);
        }
        // Gson maps the same object that str reads below, so old and current keys come from one
        // source.
        DoctorData parsed = fromJson(obj, DoctorData.class);
        if (parsed == null) {
            return doctor;
        }
        // A null field means Gson found no value for it, so the current key fills it. For
        // {"realname":"Li"}, name becomes "Li"; when neither key is present, the field becomes ""
        // rather than null.
        if (parsed.name == null) {
            parsed.name = str(obj, "realname");
        }
        if (parsed.url == null) {
            parsed.url = str(obj, "portrait");
        }
        if (parsed.hospatilName == null) {
            parsed.hospatilName = str(obj, "hospitalName");
        }
        // The passed-in doctor is returned only when nothing could be mapped; otherwise a new
        // object replaces it, so callers must keep the return value.
        return parsed;
    }

    /**
     * Orders of the task list: data.orders.
     */
    public static List<OrderBean> parseOrderList(String json) {
        // Delegates with the task list's key.
        return parseOrderList(json, "orders");
    }

    /**
     * Orders of the list data.key.
     */
    public static List<OrderBean> parseOrderList(String json, String key) {
        // Builds a fresh list on each call, unlike the parsers that take a list. Entries Gson
        // cannot map are skipped.
        List<OrderBean> orders = new ArrayList<>();
        JsonArray list = dataArray(json, key);
        if (list != null) {
            for (JsonElement el : list) {
                OrderBean order = fromJson(el, OrderBean.class);
                if (order != null) {
                    orders.add(order);
                }
            }
        }
        return orders;
    }

    /**
     * Banners of data.imageList; each gets an ImageView made with the context for the pager.
     */
    public static List<BannerData> parseBanners(Context context, List<BannerData> banners, String json) {
        // A null list is replaced, so the caller must use the returned list.
        if (banners == null) {
            banners = new ArrayList<>();
        }
        JsonArray list = dataArray(json, "imageList");
        if (list != null) {
            for (JsonElement el : list) {
                // Entries that are not objects are skipped rather than failing the whole list.
                if (!el.isJsonObject()) {
                    continue;
                }
                JsonObject obj = el.getAsJsonObject();
                BannerData banner = new BannerData();
                banner.id = str(obj, "id");
                banner.url = str(obj, "url");
                banner.icon = str(obj, "icon");
                banner.title = str(obj, "title");
                banner.content = str(obj, "content");
                banner.detailLink = str(obj, "detailLink");
                // func and jumpData go through setters. jumpData is a nested object mapped by Gson
                // and stays null when absent or unreadable.
                banner.setFunc(str(obj, "func"));
                banner.setJumpData(fromJson(obj.get("jumpData"), JumpData.class));
                // Without a context the banner gets no ImageView, which the pager needs for
                // display.
                if (context != null) {
                    banner.imageView = new ImageView(context);
                    banner.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                banners.add(banner);
            }
        }
        return banners;
    }

    /**
     * A push or deep-link payload {"func","target","params":{...}} (no envelope).
     */
    public static JumpData parseJumpData(String json) {
        // No envelope here: the whole top level is mapped. The result is never null, so callers
        // can read its fields directly.
        JumpData data = fromJson(root(json), JumpData.class);
        return data != null ? data : new JumpData();
    }

    /**
     * Version and red-dot info: data.list[0] (or data itself).
     */
    public static UpdateInfo parseUpdateInfo(String json, UpdateInfo info) {
        // Assigned by exactly one of the branches below.
        JsonElement el = null;
        JsonArray list = dataArray(json, "list");
        // The first entry is taken whatever its shape; a non-object makes fromJson fail and the
        // old info is kept.
        if (list != null && list.size() > 0) {
            el = list.get(0);
        } else {
            el = dataObject(json);
        }
        UpdateInfo parsed = fromJson(el, UpdateInfo.class);
        return parsed != null ? parsed : info;
    }

    /**
     * Practice experience: data.
     */
    public static ProfessionData parseProfessionData(ProfessionData profession, String json) {
        // Reads data itself as the bean.
        ProfessionData parsed = fromJson(dataObject(json), ProfessionData.class);
        return parsed != null ? parsed : profession;
    }

    /**
     * Choice lists of data.key ([{"id","name","type"}]).
     */
    public static List<SelectItemData> parseSelectItems(List<SelectItemData> items, String json, String key) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // Unlike dataArray, a bare data array is not accepted here: only an object holding key is
        // read.
        JsonObject data = dataObject(json);
        JsonElement el = data == null ? null : data.get(key);
        if (el != null && el.isJsonArray()) {
            for (JsonElement item : el.getAsJsonArray()) {
                SelectItemData parsed = fromJson(item, SelectItemData.class);
                if (parsed != null) {
                    items.add(parsed);
                }
            }
        }
        return items;
    }

    // ---- patients ----

    private static User toUser(JsonObject obj) {
        // Built field by field, so any missing key becomes "" or 0 and no field stays null.
        User user = new User();
        user.id = str(obj, "id");
        user.memberId = str(obj, "memberId");
        user.name = str(obj, "realname");
        user.url = str(obj, "portrait");
        user.age = str(obj, "age");
        user.gender = str(obj, "gender");
        user.address = str(obj, "address");
        user.mobile = str(obj, "mobile");
        user.signStatus = integer(obj, "signStatus");
        // With no activeStatus key, it copies signStatus. {"signStatus":1} gives activeStatus 1,
        // while {"signStatus":1,"activeStatus":0} gives 0.
        user.activeStatus = obj.has("activeStatus") ? integer(obj, "activeStatus") : user.signStatus;
        user.reddotStatus = integer(obj, "reddotStatus");
        user.setInviteStatus(integer(obj, "inviteStatus"));
        user.setInviteText(str(obj, "inviteText"));
        user.setButtonType(str(obj, "buttonType"));
        return user;
    }

    /**
     * Patients of data.patientList or data.recommendPatients, added to the list.
     */
    public static List<User> parsePatients(List<User> users, String json) {
        if (users == null) {
            users = new ArrayList<>();
        }
        // patientList is tried first; recommendPatients only when that is absent or not an array.
        // A bare data array is returned by the first call already.
        JsonArray list = dataArray(json, "patientList");
        if (list == null) {
            list = dataArray(json, "recommendPatients");
        }
        if (list != null) {
            for (JsonElement el : list) {
                if (el.isJsonObject()) {
                    users.add(toUser(el.getAsJsonObject()));
                }
            }
        }
        return users;
    }

    /**
     * As parsePatients; with clear the list is emptied first.
     */
    public static List<User> parsePatients(List<User> users, String json, boolean clear) {
        // Clearing happens before parsing, so an unreadable answer leaves the list empty rather
        // than unchanged.
        if (clear && users != null) {
            users.clear();
        }
        return parsePatients(users, json);
    }

    /**
     * One patient: data.patient (or data itself).
     */
    public static User parseUser(User user, String json) {
        // The passed-in user is returned only when there is no data object. Otherwise a new User
        // is built, even from an object without patient fields.
        JsonObject data = dataObject(json);
        if (data == null) {
            return user;
        }
        JsonElement patient = data.get("patient");
        return toUser(patient != null && patient.isJsonObject() ? patient.getAsJsonObject() : data);
    }

    /**
     * Health record: data.healthInfo (or data itself).
     */
    public static HealthInfo parseHealthInfo(String json) {
        JsonObject data = dataObject(json);
        // A present but null healthInfo yields JsonNull, which fromJson turns into null, and then
        // into an empty HealthInfo. The result is never null.
        JsonElement el = data != null && data.has("healthInfo") ? data.get("healthInfo") : data;
        HealthInfo info = fromJson(el, HealthInfo.class);
        return info != null ? info : new HealthInfo();
    }

    /**
     * Allergy and exposure history: data; info itself when unreadable.
     */
    public static HealthExtInfo parseHealthExtInfo(HealthExtInfo info, String json) {
        HealthExtInfo parsed = fromJson(dataObject(json), HealthExtInfo.class);
        return parsed != null ? parsed : info;
    }

    /**
     * Medical history entries of data.diseaseList, added to the list.
     */
    public static List<DiseaseHistory> parseDiseaseHistories(List<DiseaseHistory> histories, String json) {
        // Unlike the other list parsers, a null list is not replaced here, so the caller must pass
        // one.
        JsonArray list = dataArray(json, "diseaseList");
        if (list != null) {
            for (JsonElement el : list) {
                DiseaseHistory history = fromJson(el, DiseaseHistory.class);
                if (history != null) {
                    histories.add(history);
                }
            }
        }
        return histories;
    }

    /**
     * Collection items (symptoms, vital signs): data.list.
     */
    public static List<CollectionBean> parseCollectionList(String json) {
        // Builds a fresh list on each call.
        List<CollectionBean> beans = new ArrayList<>();
        JsonArray list = dataArray(json, "list");
        if (list != null) {
            for (JsonElement el : list) {
                CollectionBean bean = fromJson(el, CollectionBean.class);
                if (bean != null) {
                    beans.add(bean);
                }
            }
        }
        return beans;
    }

    // ---- messages, chat ----

    /**
     * Message-center entries of data.message.
     */
    public static List<MessageData> parseMessageList(List<MessageData> messages, String json) {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        // Reads data.message, or a bare data array.
        JsonArray list = dataArray(json, "message");
        if (list != null) {
            for (JsonElement el : list) {
                MessageData message = fromJson(el, MessageData.class);
                if (message != null) {
                    messages.add(message);
                }
            }
        }
        return messages;
    }

    /**
     * One chat message {"id","fromUser","toUser","serveId","type","content","attach","medialen",
     * "created","last","data","color"} (no envelope); msg itself when unreadable.
     */
    public static ChatMsg parseChatMessage(ChatMsg msg, String json) {
        // No envelope: the top level is the message itself.
        ChatMsg parsed = fromJson(root(json), ChatMsg.class);
        return parsed != null ? parsed : msg;
    }

    /**
     * Chat history: an array of chat messages (see parseChatMessage), bare or as data.list. A
     * message from userId is a sent one; type "2" is an image, "3" a voice clip, anything else text.
     */
    public static List<ChatMsg> parseChatMessages(String json, String userId) {
        List<ChatMsg> messages = new ArrayList<>();
        JsonArray list = null;
        // Parses the text once to test for a bare array; otherwise dataArray parses it again to
        // reach data.list.
        try {
            JsonElement el = new com.google.gson.JsonParser().parse(json == null ? "" : json);
            if (el.isJsonArray()) {
                list = el.getAsJsonArray();
            } else {
                list = dataArray(json, "list");
            }
        } catch (RuntimeException e) {
            // Malformed text ends with list null, so the caller gets an empty list.
            MaxLog.e("json解析异常" + e.getMessage());
        }
        if (list == null) {
            return messages;
        }
        for (JsonElement el : list) {
            ChatMsg msg = fromJson(el, ChatMsg.class);
            if (msg == null) {
                continue;
            }
            // Direction comes from comparing the sender with userId. With userId "7", fromUser "7"
            // is SEND and anything else RECEIVE; a null userId makes every message RECEIVE.
            msg.setDirect(userId != null && userId.equals(msg.fromUser) ? MessageBody.Direct.SEND : MessageBody.Direct.RECEIVE);
            // The type codes are compared as text, so any value other than "2" or "3", including
            // null, maps to TXT.
            if ("2".equals(msg.type)) {
                msg.setType(MessageBody.MsgType.IMAGE);
            } else if ("3".equals(msg.type)) {
                msg.setType(MessageBody.MsgType.VIDEO);
            } else {
                msg.setType(MessageBody.MsgType.TXT);
            }
            // Every message in the history is marked SUCCESS, since it came back from the server.
            msg.setStatus(MessageBody.Status.SUCCESS);
            messages.add(msg);
        }
        return messages;
    }

    // ---- wallet, bank card ----

    /**
     * Wallet summary: data.pocket.
     */
    public static PurseData parsePurseData(PurseData purse, String json) {
        JsonObject data = dataObject(json);
        // A missing data object or pocket key gives null, so the passed-in purse is kept.
        PurseData parsed = fromJson(data == null ? null : data.get("pocket"), PurseData.class);
        return parsed != null ? parsed : purse;
    }

    /**
     * Wallet entries: data.list; data.ishavBank is copied onto each entry.
     */
    public static List<PurseData> parsePurseList(List<PurseData> purses, String json) {
        if (purses == null) {
            purses = new ArrayList<>();
        }
        JsonObject data = dataObject(json);
        // False when data or the key is missing. The single page-level flag is copied onto every
        // entry below, so {"ishavBank":true} marks all entries true.
        boolean hasBank = data != null && data.has("ishavBank") && data.get("ishavBank").getAsBoolean();
        JsonArray list = dataArray(json, "list");
        if (list != null) {
            for (JsonElement el : list) {
                PurseData purse = fromJson(el, PurseData.class);
                if (purse != null) {
                    purse.ishavBank = hasBank;
                    purses.add(purse);
                }
            }
        }
        return purses;
    }

    /**
     * Withdrawal answer {"type","errorMsg"}, read from the top level (the envelope itself).
     */
    public static TakeNow parseTakeNow(String json) {
        // Mapped from the top level, so type and errorMsg sit beside code and msg. The result is
        // never null.
        TakeNow takeNow = fromJson(root(json), TakeNow.class);
        return takeNow != null ? takeNow : new TakeNow();
    }

    /**
     * The bank card: data.CardInfo[0].
     */
    public static CardInfo parseCardInfo(CardInfo card, String json) {
        // Only the first card is read; further entries are ignored.
        JsonArray list = dataArray(json, "CardInfo");
        if (list != null && list.size() > 0) {
            CardInfo parsed = fromJson(list.get(0), CardInfo.class);
            if (parsed != null) {
                return parsed;
            }
        }
        return card;
    }

    /**
     * Banks to choose from: data.BankInfo, added to the list.
     */
    public static ArrayList<BankInfo> parseBankList(ArrayList<BankInfo> banks, String json) {
        // A null list is replaced, so the caller must use the returned one.
        if (banks == null) {
            banks = new ArrayList<>();
        }
        JsonArray list = dataArray(json, "BankInfo");
        if (list != null) {
            for (JsonElement el : list) {
                BankInfo bank = fromJson(el, BankInfo.class);
                if (bank != null) {
                    banks.add(bank);
                }
            }
        }
        return banks;
    }

    // ---- values, older presenters' models ----

    /**
     * The top-level number at key (e.g. "status"), 0 when absent.
     */
    public static int getInt(String json, String key) {
        // Reads the top level, not data; a missing or non-numeric value gives 0.
        return integer(root(json), key);
    }

    /**
     * The top-level text at key (e.g. "context"), "" when absent.
     */
    public static String getString(String json, String key) {
        // Top level too; a non-primitive value comes back as its JSON text.
        return str(root(json), key);
    }

    /**
     * A referral: data.referralInfo (or data itself).
     */
    public static ReferralInfo parseReferralInfo(String json) {
        JsonObject data = dataObject(json);
        // As in parseHealthInfo, the data object itself is used when there is no referralInfo key.
        // The result is never null.
        JsonElement el = data != null && data.has("referralInfo") ? data.get("referralInfo") : data;
        ReferralInfo info = fromJson(el, ReferralInfo.class);
        return info != null ? info : new ReferralInfo();
    }

    /**
     * The signed-in doctor: data.doctorInfo[0] (or data itself).
     */
    public static DoctorBean parseDoctorBean(String json) {
        JsonArray list = dataArray(json, "doctorInfo");
        // No old-key fill-in happens here, unlike parseDoctorInfo. A non-object first entry makes
        // fromJson fail, and the result is then an empty DoctorBean.
        DoctorBean doctor = fromJson(list != null && list.size() > 0 ? list.get(0) : dataObject(json), DoctorBean.class);
        return doctor != null ? doctor : new DoctorBean();
    }

    /**
     * Specialist contact groups of data.list ([{"type","list":[doctor...]}]), in place of the list's content.
     */
    public static List<SpContactsBean> parseSpContacts(List<SpContactsBean> contacts, String json) {
        if (contacts == null) {
            contacts = new ArrayList<>();
        }
        // the list holds one answer's page: the screens keep the pages they have shown
        contacts.clear();
        // Reads data.list, or a bare data array.
        JsonArray list = dataArray(json, "list");
        if (list != null) {
            for (JsonElement el : list) {
                SpContactsBean bean = fromJson(el, SpContactsBean.class);
                if (bean != null) {
                    contacts.add(bean);
                }
            }
        }
        return contacts;
    }

    /**
     * Specialist messages of data.msglist, in place of the list's content.
     */
    public static List<MessageBean> parseMessageBeans(List<MessageBean> messages, String json) {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        // the list holds one answer's page: the screens keep the pages they have shown
        messages.clear();
        // Reads data.msglist, or a bare data array.
        JsonArray list = dataArray(json, "msglist");
        if (list != null) {
            for (JsonElement el : list) {
                MessageBean bean = fromJson(el, MessageBean.class);
                if (bean != null) {
                    messages.add(bean);
                }
            }
        }
        return messages;
    }

    /**
     * The chat partner: data.MemberBaseInfo[0].
     */
    public static ChatUser parseChatUser(ChatUser user, String json) {
        JsonArray list = dataArray(json, "MemberBaseInfo");
        // Only the first entry is mapped; an empty or missing array keeps the passed-in user.
        ChatUser parsed = list != null && list.size() > 0 ? fromJson(list.get(0), ChatUser.class) : null;
        return parsed != null ? parsed : user;
    }

    /**
     * The signing template: data.template ({"title","name"}).
     */
    public static SignBean parseSignBean(SignBean sign, String json) {
        JsonObject data = dataObject(json);
        // A missing data object or template gives null, so the passed-in sign is kept.
        SignBean parsed = fromJson(data == null ? null : data.get("template"), SignBean.class);
        return parsed != null ? parsed : sign;
    }

    /**
     * Template sentences: data.template (a list of texts), or data.template.model.
     */
    public static List<String> parseTemplates(String json) {
        List<String> templates = new ArrayList<>();
        // A bare data array is also returned here, so a plain list of texts under data works too.
        JsonArray list = dataArray(json, "template");
        JsonObject data = dataObject(json);
        // Only a template object is searched for model; JSON null is not a JsonObject and is
        // skipped.
        if (list == null && data != null && data.get("template") instanceof JsonObject) {
            JsonElement model = data.getAsJsonObject("template").get("model");
            list = model != null && model.isJsonArray() ? model.getAsJsonArray() : null;
        }
        if (list != null) {
            for (JsonElement el : list) {
                // Only primitives are kept, with numbers turned into text; objects inside the list
                // are dropped.
                if (el.isJsonPrimitive()) {
                    templates.add(el.getAsString());
                }
            }
        }
        return templates;
    }

    /**
     * Invitation share texts and link: data.
     */
    public static ShareModel parseShareModel(ShareModel model, String json) {
        // Reads data itself; an unreadable answer keeps the passed-in model.
        ShareModel parsed = fromJson(dataObject(json), ShareModel.class);
        return parsed != null ? parsed : model;
    }
}
