/*
 * Central catalogue of string keys that callers use as parameter and field names, so each spelling
 * lives in one place. All members are compile-time constant Strings, which Java inlines into each
 * class that reads them, so a changed value only reaches classes that are recompiled. Several
 * identifiers differ from the text they hold, and some pairs hold identical text, so match on the
 * literal value, not the name, when pairing a key with a server field.
 */
package com.fentedor.medidoctorcbd.common.data;

public class ApiParameter {
    /**
     * Generic keys "code" and "data"; any class comparing against them relies on these exact
     * lowercase spellings.
     */
    public static final String code = "code";
    public static final String data = "data";
    //url
    public static final String mobilerouter = "mobilerouter";
    public static final String saveNextRouter = "saveNextRouter";
    public static final String htmlfunc = "htmlfunc";
    public static final String nextStepRoute = "nextStepRoute";
    public static final String closeable = "closeable";
    public static final String isLeftBtnEnable = "isLeftBtnEnable";
    public static final String isRefresh = "isRefresh";
    public static final String submitOrderUrl = "submitOrderUrl";
    public static final String submitOrderData = "submitOrderData";
    public static final String isInitWithData = "isInitWithData";
    public static final String errorMsg = "errorMsg";
    public static final String path = "path";
    public static final String isPaySuccess = "isPaySuccess";
    public static final String isCompleteOrder = "isCompleteOrder";

    /**
     * Lowercase spellings such as roomid and doctorid are separate keys from camelCase forms like
     * doctorId further down; a string lookup with the other spelling will not match.
     */
    public static final String roomid = "roomid";
    public static final String topicid = "topicid";
    public static final String globalId = "globalId";
    public static final String doctorid = "doctorid";
    public static final String router = "router";
    /**
     * Holds the same text as oldUserId below, so both constants name one key.
     */
    public static final String patientId = "patientId";
    /**
     * Differs from task2_id below only by the underscore; both exist as separate keys.
     */
    public static final String task2Id = "task2Id";
    public static final String index = "index";

    //基本业务请求参数
    public static final String oldUserId = "patientId";
    public static final String doctorId = "doctorId";
    public static final String task2_id = "task2_id";
    /**
     * Snake-case variant; serveId further down is a different key with the same words.
     */
    public static final String serve_id = "serve_id";
    public static final String patient_id = "patient_id";
    /**
     * Three doctor keys coexist: doctorid, doctorId and doctor_id; pick the exact one the
     * receiving side reads.
     */
    public static final String doctor_id = "doctor_id";
    public static final String id = "id";
    public static final String name = "name";
    public static final String url = "url";
    public static final String type = "type";

    public final static String from_id = "from_id";
    public final static String to_id = "to_id";
    public final static String refuse_msg = "refuse_msg";
    public final static String to = "to";
    public final static String certified = "certified";
    public final static String inservice = "inservice";
    public final static String chatList = "chatList";
    public final static String idCard = "idCard";
    public final static String cardNo = "cardNo";
    public static final String title = "title";
    public static final String portrait = "portrait";
    public static final String realname = "realname";
    public static final String model = "model";
    public static final String answer = "answer";
    public static final String shareTitle = "shareTitle";
    public static final String shareContent = "shareContent";
    public static final String shareUrl = "shareUrl";
    public static final String shareIcon = "shareIcon";
    public static final String pwd = "pwd";
    public static final String phone = "phone";
    /**
     * Plural of phone and a separate key, not a list form of the same one.
     */
    public static final String phones = "phones";
    public static final String signedDoctorId = "signedDoctorId";
    public static final String mobile = "mobile";
    public static final String cardUrl = "cardUrl";
    public static final String bankName = "bankName";
    public static final String bankAddr = "bankAddr";
    /**
     * Value is "servicesIds", not the identifier's spelling, and the next two constants likewise
     * map to appointmentTime and serviceCharge.
     */
    public static final String serviceItemIds = "servicesIds";
    public static final String serviceTime = "appointmentTime";
    public static final String servicePrice = "serviceCharge";
    public static final String appointment = "appointment";
    public static final String appointmentEnd = "appointmentEnd";
    public static final String startTime = "startTime";
    public static final String hospitalId = "hospitalId";
    public static final String departmentId = "departmentId";
    public static final String money = "money";
    public static final String tels = "tels";
    public static final String time = "time";
    public static final String tag = "tag";
    public static final String enabled = "enabled";
    public static final String orderId = "orderId";
    public static final String actiontype = "actiontype";
    public static final String status = "status";
    public static final String abstractId = "abstractId";
    /**
     * Snake-case twin of abstractId above; the two strings are different keys.
     */
    public static final String abstract_id = "abstract_id";
    public static final String backStatus = "backStatus";
    public static final String payStatus = "payStatus";
    public static final String messageId = "messageId";
    public static final String relationShip = "relationShip";

    public static final String descVoiceList = "descVoiceList";
    /**
     * Distinct from enabled above; the two boolean-sounding keys are different strings.
     */
    public static final String isEnable = "isEnable";
    public static final String insurances = "insurances";
    public static final String sessionId = "sessionId";
    public static final String groupId = "groupId";
    public static final String params = "params";
    /**
     * Identifier and value differ: code using this constant reads or writes "isNeedPay".
     */
    public static final String isShowInterruptPage = "isNeedPay";
    public static final String isShow = "isShow";
    public static final String isQuickReferral = "isQuickReferral";
    public static final String isAutoJump = "isAutoJump";
    public static final String isEnterFromPatientDetail = "isEnterFromPatientDetail";
    public static final String remark = "remark";
    public static final String report = "report";
    public static final String mp3url = "mp3url";
    public static final String medialen = "medialen";
    public static final String input = "input";
    /**
     * Only value in the class containing a dot, written as one literal key.
     */
    public static final String CHAT_DATA = "chat.data";
    public static final String page = "page";
    public static final String example = "example";
    public static final String purpose = "purpose";
    public static final String milliseconds = "milliseconds";
    public static final String docNumber = "docNumber";
    public static final String doctorType = "doctorType";
    public static final String userType = "userType";
    public static final String username = "username";
    public static final String groupType = "groupType";
    /**
     * camelCase form of serve_id; both are declared as separate strings.
     */
    public static final String serveId = "serveId";
    public static final String cityId = "cityId";
    public static final String memberId = "memberId";
    public static final String contractId = "contractId";
    public static final String relationType = "relationType";
    public static final String memberNumber = "memberNumber";
    public static final String titleId = "titleId";
    public static final String titleName = "titleName";
    public static final String skillId = "skillId";
    public static final String content = "content";
    public static final String fileType = "fileType";
    public static final String file = "file";
    public static final String description = "description";
    public static final String videoId = "videoId";
    public static final String serviceId = "serviceId";
    /**
     * Keeps the leading m of its identifier in the value, unlike the other keys.
     */
    public static final String mServiceName = "mServiceName";
    /**
     * Same text as phone, so this and phone address one key.
     */
    public static final String userPhone = "phone";
    public static final String toUser = "toUser";
    public static final String fromUser = "fromUser";
    /**
     * Differs from to_id and to; each is its own key.
     */
    public static final String toId = "toId";
    public static final String created = "created";
    public static final String qrCodeUrl = "qrCodeUrl";
    public static final String townId = "townId";
    public static final String districtId = "districtId";
    public static final String tagName = "tagName";
    public static final String tagType = "tagType";
    public static final String questionaireId = "questionaireId";
    public static final String objective = "objective";
    public static final String isHospital = "isHospital";
    public static final String isGroup = "isGroup";
    public static final String isSuccess = "isSuccess";
    public static final String groupName = "groupName";
    public static final String groupQr = "groupQr";
    public static final String applyInfo = "applyInfo";
    public static final String applyId = "applyId";
    public static final String applyWay = "applyWay";
    /**
     * New keys can go anywhere since only the value matters, but first check that the value is not
     * already held by another constant.
     */
    public static final String loginType = "loginType";
}
